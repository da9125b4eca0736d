/*
 * Converts LTE cell identity stats to and from flat Gson JSON objects, acting as both serializer
 * and deserializer. The writer always emits mcc, mnc and any non-null operator name. It adds the
 * cell-level numbers only when ci is known, and earfcn only on API 24 and above. The reader
 * restores every absent number as Int.MAX_VALUE, so the omissions on the writing side round-trip
 * to that value.
 */
package com.zalrobex.sdk.stats.domain.cell.identity.serializer

import android.os.Build
import com.zalrobex.sdk.stats.domain.cell.identity.CellLteIdentityStat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class CellLteIdentityStatSerializer :
    JsonSerializer<CellLteIdentityStat>,
    JsonDeserializer<CellLteIdentityStat> {

    private object Field {
        const val MCC: String = "mcc"
        const val MNC: String = "mnc"
        const val CI: String = "ci"
        const val PCI: String = "pci"
        const val TAC: String = "tac"
        const val EARFCN: String = "earfcn"
        const val OPERATOR_NAME: String = "operatorName"
        const val OPERATOR_NAME_LONG: String = "operatorNameLong"
    }

    /**
     * Returns null for a null source; otherwise a fresh object whose keys depend on ci and on the
     * API level.
     */
    override fun serialize(src: CellLteIdentityStat?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {

        if (src == null) {
            return null
        }

        return JsonObject().apply {
            addProperty(Field.MCC, src.mcc)
            addProperty(Field.MNC, src.mnc)
            // ci equal to Int.MAX_VALUE means unknown and suppresses ci, pci, tac and earfcn as a
            // group. mcc and mnc above are written regardless of their value.
            if (src.ci < Int.MAX_VALUE) {
                addProperty(Field.CI, src.ci)
                addProperty(Field.PCI, src.pci)
                addProperty(Field.TAC, src.tac)
                // earfcn depends on the API level of the device running the serializer, not on the
                // source value. Below API 24 it is omitted and later reads back as Int.MAX_VALUE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    addProperty(Field.EARFCN, src.earfcn)
                }
            }
            // Operator names are written outside the ci check, so an object for an unknown cell
            // can still carry them.
            src.operatorNameShort?.run {
                addProperty(Field.OPERATOR_NAME, this)
            }
            src.operatorNameLong?.run {
                addProperty(Field.OPERATOR_NAME_LONG, this)
            }
        }
    }


    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): CellLteIdentityStat? {

        if (json == null)
            return null

        // The cast throws ClassCastException when the element is not a JSON object.
        return DeserializedLteIdentity(json as JsonObject)
    }

    private class DeserializedLteIdentity(jsonObject: JsonObject) : CellLteIdentityStat {

        /**
         * Absent keys become Int.MAX_VALUE, so an object written with ci unknown reads back with
         * ci, pci, tac and earfcn all at that value.
         */
        override val ci: Int = if (jsonObject.has(Field.CI))
            jsonObject.get(Field.CI).asInt else Int.MAX_VALUE
        override val mcc: Int = if (jsonObject.has(Field.MCC))
            jsonObject.get(Field.MCC).asInt else Int.MAX_VALUE
        override val mnc: Int = if (jsonObject.has(Field.MNC))
            jsonObject.get(Field.MNC).asInt else Int.MAX_VALUE
        override val pci: Int = if (jsonObject.has(Field.PCI))
            jsonObject.get(Field.PCI).asInt else Int.MAX_VALUE
        override val tac: Int = if (jsonObject.has(Field.TAC))
            jsonObject.get(Field.TAC).asInt else Int.MAX_VALUE
        override val earfcn: Int = if (jsonObject.has(Field.EARFCN))
            jsonObject.get(Field.EARFCN).asInt else Int.MAX_VALUE
        private val operatorName: String? = jsonObject.get(Field.OPERATOR_NAME)?.asString
        override val operatorNameLong: String? = jsonObject.get(Field.OPERATOR_NAME_LONG)?.asString
        /**
         * cellId is ci widened to Long and fixed at construction.
         */
        override val cellId: Long = ci.toLong()
        override val operatorNameShort: String? = operatorName
    }
}
