/*
 * Converts LTE signal readings to JSON and back. serialize writes the shared signal fields through
 * addSignal, then seven LTE-specific values. deserialize builds JsonLteSignalData, which reads the
 * shared source through signalSource and each number through cellInt, all once when the object is
 * built.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.LteSignalData
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for LteSignalData. Absent values read back as Int.MAX_VALUE (level as 99).
 */
internal class LteCellSignalStrengthSerializer : ItemSerializer<LteSignalData> {

    private class JsonLteSignalData(json: JsonObject) : LteSignalData {
        override val source = json.signalSource()
        /**
         * asuLevel, dbm and level are not written in serialize below, so their keys must be among
         * those addSignal writes if they are to survive a round trip.
         */
        override val asuLevel = json.cellInt("asuLevel")
        override val dbm = json.cellInt("dbm")
        override val level = json.cellInt("level", 99)
        override val cqi = json.cellInt("cqi")
        override val rsrp = json.cellInt("rsrp")
        override val rsrq = json.cellInt("rsrq")
        override val rssi = json.cellInt("rssi")
        override val rssnr = json.cellInt("rssnr")
        override val signalStrength = json.cellInt("signalStrength")
        override val timingAdvance = json.cellInt("timingAdvance")
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LteSignalData =
        JsonLteSignalData(json as JsonObject)

    /**
     * cqi through timingAdvance are written as plain numbers under the same keys that
     * JsonLteSignalData reads.
     */
    override fun serialize(src: LteSignalData, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addSignal(src)
            addProperty("cqi", src.cqi)
            addProperty("rsrp", src.rsrp)
            addProperty("rsrq", src.rsrq)
            addProperty("rssi", src.rssi)
            addProperty("rssnr", src.rssnr)
            addProperty("signalStrength", src.signalStrength)
            addProperty("timingAdvance", src.timingAdvance)
        }
}
