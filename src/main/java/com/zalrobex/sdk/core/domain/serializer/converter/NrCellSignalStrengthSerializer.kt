/*
 * Converts NR signal readings to JSON and back. serialize writes the shared signal fields through
 * addSignal, then the three CSI and three SS values. deserialize builds JsonNrSignalData, which
 * reads the shared source with signalSource and each number with cellInt, once at construction.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.NrSignalData
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for NrSignalData. Absent values read back as Int.MAX_VALUE (level as 99).
 */
internal class NrCellSignalStrengthSerializer : ItemSerializer<NrSignalData> {

    private class JsonNrSignalData(json: JsonObject) : NrSignalData {
        override val source = json.signalSource()
        /**
         * asuLevel, dbm and level are not written in serialize below, so their keys must be among
         * those addSignal writes if they are to survive a round trip.
         */
        override val asuLevel = json.cellInt("asuLevel")
        override val dbm = json.cellInt("dbm")
        override val level = json.cellInt("level", 99)
        override val csiRsrp = json.cellInt("csiRsrp")
        override val csiRsrq = json.cellInt("csiRsrq")
        override val csiSinr = json.cellInt("csiSinr")
        override val ssRsrp = json.cellInt("ssRsrp")
        override val ssRsrq = json.cellInt("ssRsrq")
        override val ssSinr = json.cellInt("ssSinr")
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): NrSignalData =
        JsonNrSignalData(json as JsonObject)

    /**
     * The six values are written under the same keys that JsonNrSignalData reads.
     */
    override fun serialize(src: NrSignalData, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addSignal(src)
            addProperty("csiRsrp", src.csiRsrp)
            addProperty("csiRsrq", src.csiRsrq)
            addProperty("csiSinr", src.csiSinr)
            addProperty("ssRsrp", src.ssRsrp)
            addProperty("ssRsrq", src.ssRsrq)
            addProperty("ssSinr", src.ssSinr)
        }
}
