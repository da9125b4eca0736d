/*
 * Converts 5G NR cell identity stats to and from flat Gson JSON objects, acting as both serializer
 * and deserializer. nci is a Long, so its unknown marker is Long.MAX_VALUE, while the other
 * numbers use Int.MAX_VALUE. The writer has no API-level check: every cell field is written
 * whenever nci is known.
 */
package com.zalrobex.sdk.stats.domain.cell.identity.serializer

import com.zalrobex.sdk.stats.domain.cell.identity.CellNrIdentityStat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class CellNrIdentitySerializer: JsonSerializer<CellNrIdentityStat>, JsonDeserializer<CellNrIdentityStat> {

    private object Field {
        const val MCC: String = "mcc"
        const val MNC: String = "mnc"
        const val NCI: String = "nci"
        const val NRARFCN: String = "nrarfcn"
        const val PCI: String = "pci"
        const val TAC: String = "tac"
        const val OPERATOR_NAME: String = "operatorName"
        const val OPERATOR_NAME_LONG: String = "operatorNameLong"
    }

    /**
     * Returns null for a null source. Otherwise mcc and mnc are always written, and the operator
     * names are written when non-null.
     */
    override fun serialize(src: CellNrIdentityStat?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {

        if (src == null) {
            return null
        }

        return JsonObject().apply {
            addProperty(Field.MCC, src.mcc)
            addProperty(Field.MNC, src.mnc)
            // nci at Long.MAX_VALUE means unknown and drops nci, nrarfcn, pci and tac together.
            // For example, nci 9223372036854775807 leaves only mcc, mnc and the names.
            if (src.nci < Long.MAX_VALUE) {
                addProperty(Field.NCI, src.nci)
                addProperty(Field.NRARFCN, src.nrarfcn)
                addProperty(Field.PCI, src.pci)
                addProperty(Field.TAC, src.tac)
            }
            src.operatorNameShort?.run {
                addProperty(Field.OPERATOR_NAME, this)
            }
            src.operatorNameLong?.run {
                addProperty(Field.OPERATOR_NAME_LONG, this)
            }
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): CellNrIdentityStat? {

        if (json == null)
            return null

        // The cast throws ClassCastException when the element is not a JSON object.
        return DeserializedCellNrIdentityStat(json as JsonObject)
    }

    /**
     * Reads each key with the index operator, which yields null for an absent key. The elvis then
     * substitutes the matching marker, giving the same defaults as the has checks in the other
     * serializers.
     */
    private class DeserializedCellNrIdentityStat(json: JsonObject): CellNrIdentityStat {
        override val mcc: Int = json[Field.MCC]?.asInt ?: Int.MAX_VALUE
        override val mnc: Int = json[Field.MNC]?.asInt ?: Int.MAX_VALUE
        /**
         * nci uses asLong with a Long.MAX_VALUE default so the full 64-bit range read by the
         * writer's Long comparison is preserved.
         */
        override val nci: Long = json[Field.NCI]?.asLong ?: Long.MAX_VALUE
        override val nrarfcn: Int = json[Field.NRARFCN]?.asInt ?: Int.MAX_VALUE
        override val pci: Int = json[Field.PCI]?.asInt ?: Int.MAX_VALUE
        override val tac: Int = json[Field.TAC]?.asInt ?: Int.MAX_VALUE
        private val operatorName: String? = json[Field.OPERATOR_NAME]?.asString
        override val operatorNameShort: String? = operatorName
        override val operatorNameLong: String? = json[Field.OPERATOR_NAME_LONG]?.asString
    }
}
