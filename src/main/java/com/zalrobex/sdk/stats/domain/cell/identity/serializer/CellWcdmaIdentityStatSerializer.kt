/*
 * Converts CellWcdmaIdentityStat to and from Gson JSON objects, with the private Field object
 * holding the key names both directions share. serialize always writes mcc and mnc for a non-null
 * source, writes the cell location keys only when cid is below Int.MAX_VALUE, and writes operator
 * names only when they are non-null. deserialize wraps the JSON object in a private read-only
 * implementation that uses Int.MAX_VALUE for any missing integer key and null for a missing name.
 * So an identity with cid Int.MAX_VALUE is written without cid, lac, psc and uarfcn, and reading
 * it back gives Int.MAX_VALUE for all four.
 */
package com.zalrobex.sdk.stats.domain.cell.identity.serializer

import android.os.Build
import com.zalrobex.sdk.stats.domain.cell.identity.CellWcdmaIdentityStat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class CellWcdmaIdentityStatSerializer: JsonSerializer<CellWcdmaIdentityStat>, JsonDeserializer<CellWcdmaIdentityStat> {

    /**
     * Returns null for a null source, so the entry is left out of the output rather than written
     * as an empty object.
     */
    override fun serialize(src: CellWcdmaIdentityStat?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty(Field.MCC, it.mcc)
                addProperty(Field.MNC, it.mnc)

                // Cell location fields are only written when the cell id is known
                if(it.cid < Int.MAX_VALUE) {
                    addProperty(Field.CID, it.cid)
                    addProperty(Field.LAC, it.lac)
                    addProperty(Field.PSC, it.psc)
                    // uarfcn is written only when the running device is on API 24 (N) or newer; on
                    // older devices the key is absent and deserialize reports Int.MAX_VALUE for
                    // it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        addProperty(Field.UARFCN, it.uarfcn)
                    }
                }
                // Null names add no key, and deserialize reads an absent key back as null.
                it.operatorNameShort?.run { addProperty(Field.OPERATOR_NAME, this) }
                it.operatorNameLong?.run { addProperty(Field.OPERATOR_NAME_LONG, this) }
            }
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CellWcdmaIdentityStat? {
        // The cast to JsonObject throws ClassCastException if the element is an array or a
        // primitive.
        return json?.let { DeserializedWcdmaCellIdentity(it as JsonObject) }
    }

    private object Field {
        const val MCC: String = "mcc"
        const val MNC: String = "mnc"
        const val CID: String = "cid"
        const val LAC: String = "lac"
        const val PSC: String = "psc"
        const val UARFCN: String = "uarfcn"
        const val OPERATOR_NAME: String = "operatorName"
        const val OPERATOR_NAME_LONG: String = "operatorNameLong"
    }

    private class DeserializedWcdmaCellIdentity(jsonObject: JsonObject) : CellWcdmaIdentityStat {

        /**
         * Each missing integer key becomes Int.MAX_VALUE, the same value serialize treats as an
         * unknown cid.
         */
        override val cid: Int = if(jsonObject.has(Field.CID)) jsonObject.get(Field.CID).asInt else Int.MAX_VALUE
        override val lac: Int = if(jsonObject.has(Field.LAC)) jsonObject.get(Field.LAC).asInt else Int.MAX_VALUE
        override val mcc: Int = if(jsonObject.has(Field.MCC)) jsonObject.get(Field.MCC).asInt else Int.MAX_VALUE
        override val mnc: Int = if(jsonObject.has(Field.MNC)) jsonObject.get(Field.MNC).asInt else Int.MAX_VALUE
        /**
         * Indexing a JsonObject returns null for an absent key, so the safe call yields a null
         * name.
         */
        override val operatorNameShort: String? = jsonObject[Field.OPERATOR_NAME]?.asString
        override val psc: Int = if(jsonObject.has(Field.PSC)) jsonObject.get(Field.PSC).asInt else Int.MAX_VALUE
        override val uarfcn: Int = if(jsonObject.has(Field.UARFCN)) jsonObject.get(Field.UARFCN).asInt else Int.MAX_VALUE
        override val operatorNameLong: String? = jsonObject[Field.OPERATOR_NAME_LONG]?.asString

        /**
         * Widens cid, so an unknown cid comes out as 2147483647.
         */
        override val cellId: Long
            get() = cid.toLong()

    }
}
