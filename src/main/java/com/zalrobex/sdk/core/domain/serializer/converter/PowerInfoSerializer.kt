/*
 * Converts a StatsSnapshot to a flat JSON object and back. details is written as its numeric value
 * and mapped back through BatteryStatus2.fromValue. All six values are copied when JsonPowerInfo
 * is built, and serialize writes the same six keys the reader looks for.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.weplansdk.BatteryStatus2
import com.zalrobex.weplansdk.StatsSnapshot

/**
 * Gson converter for StatsSnapshot. details is stored by its value; absent numbers read back as 0.
 */
internal class PowerInfoSerializer : ItemSerializer<StatsSnapshot> {

    private class JsonPowerInfo(json: JsonObject) : StatsSnapshot {
        override val level: Int = json.get("level")?.asInt ?: 0
        override val quality: Int = json.get("quality")?.asInt ?: 0
        override val type: Int = json.get("type")?.asInt ?: 0
        /**
         * Only an absent key falls back to UNKNOWN here. A present number is passed to fromValue
         * unchanged, so what an unmapped number yields is decided by fromValue.
         */
        override val details: BatteryStatus2 =
            json.get("details")?.asInt?.let { BatteryStatus2.fromValue(it) } ?: BatteryStatus2.UNKNOWN
        /**
         * Read as a Long, so values beyond Int range survive a round trip; an absent key gives 0.
         */
        override val timestamp: Long = json.get("timestamp")?.asLong ?: 0
        override val status: Int = json.get("status")?.asInt ?: 0
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): StatsSnapshot {
        // The cast throws ClassCastException for any element that is not a JsonObject, including
        // JsonNull.
        return JsonPowerInfo(json as JsonObject)
    }

    override fun serialize(src: StatsSnapshot, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {
            addProperty("level", src.level)
            addProperty("quality", src.quality)
            addProperty("type", src.type)
            addProperty("details", src.details.value)
            addProperty("timestamp", src.timestamp)
            addProperty("status", src.status)
        }
    }
}
