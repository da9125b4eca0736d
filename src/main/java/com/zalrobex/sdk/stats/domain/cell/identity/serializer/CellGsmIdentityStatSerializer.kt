/*
 * Converts GSM cell identity stats to and from flat Gson JSON objects, acting as both serializer
 * and deserializer. The network codes and operator names are always written when present. The
 * cell-level numbers depend on whether cid is known and, for two of them, on the platform version
 * of the device doing the serializing. On reading, any number that was not written comes back as
 * Int.MAX_VALUE, and the operator names come back as null.
 */
package com.zalrobex.sdk.stats.domain.cell.identity.serializer

import android.os.Build
import com.zalrobex.sdk.stats.domain.cell.identity.CellGsmIdentityStat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class CellGsmIdentityStatSerializer :
    JsonSerializer<CellGsmIdentityStat>,
    JsonDeserializer<CellGsmIdentityStat> {


    private object Field {
        const val MCC: String = "mcc"
        const val MNC: String = "mnc"
        const val ARFCN: String = "arfcn"
        const val CID: String = "cid"
        const val BSIC: String = "bsic"
        const val LAC: String = "lac"
        const val OPERATOR_NAME: String = "operatorName"
        const val OPERATOR_NAME_LONG: String = "operatorNameLong"
    }


    /**
     * Returns null for a null source; otherwise builds a new object whose set of keys depends on
     * cid and on the API level.
     */
    override fun serialize(src: CellGsmIdentityStat?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {

        if (src == null) {
            return null
        }

        return JsonObject().apply {
            // mcc and mnc are written unconditionally, even when they hold Int.MAX_VALUE, unlike
            // the cell fields below.
            addProperty(Field.MCC, src.mcc)
            addProperty(Field.MNC, src.mnc)
            // An unknown cid (Int.MAX_VALUE) drops cid, lac, arfcn and bsic together, but the
            // operator names below are still written.
            if (src.cid < Int.MAX_VALUE) {
                addProperty(Field.CID, src.cid)
                addProperty(Field.LAC, src.lac)
                // The check reads the current device's API level at serialization time. Below API
                // 24, arfcn and bsic are absent and deserialize as Int.MAX_VALUE even if the
                // source held real values.
                if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.N) {
                    addProperty(Field.ARFCN, src.arfcn)
                    addProperty(Field.BSIC, src.bsic)
                }
            }
            src.operatorNameShort?.run {
                addProperty(Field.OPERATOR_NAME, this)
            }
            src.operatorNameLong?.run {
                addProperty(Field.OPERATOR_NAME_LONG, this)
            }
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): CellGsmIdentityStat? {

        if (json == null)
            return null

        // The cast throws ClassCastException when the element is not a JSON object.
        return DeserializedGsmCellIdentity(json as JsonObject)
    }

    private class DeserializedGsmCellIdentity(jsonObject: JsonObject) : CellGsmIdentityStat {

        /**
         * Missing keys default to Int.MAX_VALUE. An object written with an unknown cid therefore
         * reads back with cid, lac, arfcn and bsic all at that value.
         */
        override val cid: Int = if (jsonObject.has(Field.CID))
            jsonObject.get(Field.CID).asInt else Int.MAX_VALUE
        override val lac: Int = if (jsonObject.has(Field.LAC))
            jsonObject.get(Field.LAC).asInt else Int.MAX_VALUE
        override val mcc: Int = if (jsonObject.has(Field.MCC))
            jsonObject.get(Field.MCC).asInt else Int.MAX_VALUE
        override val mnc: Int = if (jsonObject.has(Field.MNC))
            jsonObject.get(Field.MNC).asInt else Int.MAX_VALUE
        override val arfcn: Int = if (jsonObject.has(Field.ARFCN))
            jsonObject.get(Field.ARFCN).asInt else Int.MAX_VALUE
        override val bsic: Int = if (jsonObject.has(Field.BSIC))
            jsonObject.get(Field.BSIC).asInt else Int.MAX_VALUE
        private val operatorName: String? = jsonObject.get(Field.OPERATOR_NAME)?.asString
        override val operatorNameLong: String? = jsonObject.get(Field.OPERATOR_NAME_LONG)?.asString
        /**
         * cellId mirrors cid, widened to Long.
         */
        override val cellId: Long = cid.toLong()
        override val operatorNameShort: String? = operatorName
    }
}
