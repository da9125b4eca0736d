/*
 * Converts NR signal readings to and from Gson JSON objects. Unlike the CDMA, GSM and LTE
 * serializers, serialize writes all nine readings as they are, so an unset Int.MAX_VALUE appears
 * in the JSON as 2147483647. deserialize copies each key when it is built and uses Int.MAX_VALUE
 * for every missing key, so an absent value and an unset value read back the same.
 */
package com.zalrobex.sdk.stats.domain.cell.signal.serializer

import com.zalrobex.sdk.stats.domain.cell.identity.CellNrSignalStat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class CellNrSignalStatSerializer:
    JsonSerializer<CellNrSignalStat>,
    JsonDeserializer<CellNrSignalStat> {


    override fun serialize(
        src: CellNrSignalStat?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.let {
            JsonObject().apply {
                // There is no Int.MAX_VALUE check here, so every key is present in the output.
                addProperty(Field.DBM, src.dbm)
                addProperty(Field.ASU_LEVEL, src.asuLevel)
                addProperty(Field.LEVEL, src.level)

                addProperty(Field.CSI_RSRP, src.csiRsrp)
                addProperty(Field.CSI_RSRQ, src.csiRsrq)
                addProperty(Field.CSI_SINR, src.csiSinr)

                addProperty(Field.SS_RSRP, src.ssRsrp)
                addProperty(Field.SS_RSRQ, src.ssRsrq)
                addProperty(Field.SS_SINR, src.ssSinr)
            }
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CellNrSignalStat? {
        // The element has to be a JSON object for the cast to succeed, and null gives null.
        return json?.let { DeserializedCellNrSignalStat(json as JsonObject) }
    }

    /**
     * Keys shared by serialize and the deserialized class.
     */
    private object Field {
        const val DBM = "dbm"
        const val ASU_LEVEL = "asuLevel"
        const val LEVEL = "level"

        const val CSI_RSRP = "csiRsrp"
        const val CSI_RSRQ = "csiRsrq"
        const val CSI_SINR = "csiSinr"
        const val SS_RSRP = "ssRsrp"
        const val SS_RSRQ = "ssRsrq"
        const val SS_SINR = "ssSinr"
    }

    /**
     * JsonObject.get returns null for an absent key, and the elvis operator turns that null into
     * Int.MAX_VALUE for every reading, asuLevel and level included.
     */
    private class DeserializedCellNrSignalStat(json: JsonObject): CellNrSignalStat {
        override val csiRsrp: Int = json[Field.CSI_RSRP]?.asInt ?: Int.MAX_VALUE
        override val csiRsrq: Int = json[Field.CSI_RSRQ]?.asInt ?: Int.MAX_VALUE
        override val csiSinr: Int = json[Field.CSI_SINR]?.asInt ?: Int.MAX_VALUE
        override val ssRsrp: Int = json[Field.SS_RSRP]?.asInt ?: Int.MAX_VALUE
        override val ssRsrq: Int = json[Field.SS_RSRQ]?.asInt ?: Int.MAX_VALUE
        override val ssSinr: Int = json[Field.SS_SINR]?.asInt ?: Int.MAX_VALUE
        override val dbm: Int = json[Field.DBM]?.asInt ?: Int.MAX_VALUE
        override val asuLevel: Int = json[Field.ASU_LEVEL]?.asInt ?: Int.MAX_VALUE
        override val level: Int = json[Field.LEVEL]?.asInt ?: Int.MAX_VALUE

    }

}
