/*
 * Converts WCDMA signal readings to and from Gson JSON objects. Writing leaves the common signal
 * fields to addSignal and then adds the four WCDMA-only values. Reading wraps the object in
 * JsonWcdmaSignalData, whose properties are read once at construction through signalSource and
 * cellInt. The keys read for source, asuLevel, dbm and level must match the ones addSignal writes.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.WcdmaSignalData
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for WcdmaSignalData. Absent values read back as Int.MAX_VALUE (level as 99).
 */
internal class WcdmaCellSignalStrengthSerializer : ItemSerializer<WcdmaSignalData> {

    /**
     * Every property is read in the constructor, so a bad value fails at deserialize time rather
     * than on first access.
     */
    private class JsonWcdmaSignalData(json: JsonObject) : WcdmaSignalData {
        override val source = json.signalSource()
        override val asuLevel = json.cellInt("asuLevel")
        override val dbm = json.cellInt("dbm")
        override val level = json.cellInt("level", 99)
        override val bitErrorRate = json.cellInt("bitErrorRate")
        override val ecNo = json.cellInt("ecNo")
        override val rscp = json.cellInt("rscp")
        override val rssi = json.cellInt("rssi")
    }

    /**
     * A JSON element that is not an object fails this cast with a ClassCastException.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): WcdmaSignalData =
        JsonWcdmaSignalData(json as JsonObject)

    override fun serialize(src: WcdmaSignalData, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addSignal(src)
            addProperty("bitErrorRate", src.bitErrorRate)
            addProperty("ecNo", src.ecNo)
            addProperty("rscp", src.rscp)
            addProperty("rssi", src.rssi)
        }
}
