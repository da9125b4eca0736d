/*
 * Writes the five battery fields of a BatteryInfo as flat JSON and reads them back into
 * JsonBatteryInfo, which parses every key in its constructor. Status, plug type and health travel
 * as their numeric values and are turned back into enums with fromValue.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.BatteryHealth
import com.zalrobex.weplansdk.BatteryInfo
import com.zalrobex.weplansdk.BatteryInfo.EmptyBatteryInfo
import com.zalrobex.weplansdk.BatteryStatus2
import com.zalrobex.weplansdk.PlugType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for BatteryInfo; enums are stored by value, absent keys take EmptyBatteryInfo's values.
 */
internal class BatteryInfoSerializer : ItemSerializer<BatteryInfo> {

    private class JsonBatteryInfo(json: JsonObject) : BatteryInfo {
        /**
         * Each key falls back on its own: {"levelRaw": 50} yields level 50, with status, plug
         * type, temperature and health from EmptyBatteryInfo. A present number is mapped by
         * fromValue alone, with no fallback applied to its result.
         */
        override val status = json.get("status")?.asInt?.let { BatteryStatus2.fromValue(it) } ?: EmptyBatteryInfo.status
        override val plugged = json.get("plugged")?.asInt?.let { PlugType.fromValue(it) } ?: EmptyBatteryInfo.plugged
        override val levelRaw = json.get("levelRaw")?.asInt ?: EmptyBatteryInfo.levelRaw
        override val temperature = json.get("temperature")?.asFloat ?: EmptyBatteryInfo.temperature
        override val health = json.get("health")?.asInt?.let { BatteryHealth.fromValue(it) } ?: EmptyBatteryInfo.health
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): BatteryInfo =
        JsonBatteryInfo(json as JsonObject)

    override fun serialize(src: BatteryInfo, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("status", src.status.value)
            addProperty("plugged", src.plugged.value)
            addProperty("levelRaw", src.levelRaw)
            // Temperature is stored as a JSON number and read back with asFloat.
            addProperty("temperature", src.temperature)
            addProperty("health", src.health.value)
        }
}
