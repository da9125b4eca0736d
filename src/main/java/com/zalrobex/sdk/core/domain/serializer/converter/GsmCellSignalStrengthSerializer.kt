/*
 * Converts GsmSignalData to JSON. addSignal writes source, asuLevel, dbm and level, and then three
 * GSM-only ints are added. Reading uses signalSource and cellInt, so missing numbers become
 * Int.MAX_VALUE.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.GsmSignalData
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for GsmSignalData. Absent values read back as Int.MAX_VALUE (level as 99).
 */
internal class GsmCellSignalStrengthSerializer : ItemSerializer<GsmSignalData> {

    private class JsonGsmSignalData(json: JsonObject) : GsmSignalData {
        override val source = json.signalSource()
        override val asuLevel = json.cellInt("asuLevel")
        override val dbm = json.cellInt("dbm")
        /**
         * level is the only field with a different default: a missing key gives 99 instead of
         * Int.MAX_VALUE.
         */
        override val level = json.cellInt("level", 99)
        override val bitErrorRate = json.cellInt("bitErrorRate")
        override val signalStrength = json.cellInt("signalStrength")
        override val timingAdvance = json.cellInt("timingAdvance")
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): GsmSignalData =
        JsonGsmSignalData(json as JsonObject)

    override fun serialize(src: GsmSignalData, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            // Shared signal fields are written first, then the GSM-only ones.
            addSignal(src)
            addProperty("bitErrorRate", src.bitErrorRate)
            addProperty("signalStrength", src.signalStrength)
            addProperty("timingAdvance", src.timingAdvance)
        }
}
