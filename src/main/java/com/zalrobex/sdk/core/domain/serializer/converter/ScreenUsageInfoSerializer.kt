/*
 * Stores a DeviceEvent as a JSON object holding an optional timestamp, an optional duration and
 * the screen state's numeric value. It reads the object back into JsonDeviceEvent, which copies
 * the values when it is built.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.DeviceEvent
import com.zalrobex.weplansdk.ScreenState
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for DeviceEvent; null times are left out and read back as null.
 */
internal class ScreenUsageInfoSerializer : ItemSerializer<DeviceEvent> {

    private class JsonDeviceEvent(json: JsonObject) : DeviceEvent {
        /**
         * Read as Long? with no default, so a stored 0 and a missing value remain different after
         * a round trip.
         */
        private val timestamp = json.get("timestamp")?.asLong
        private val duration = json.get("duration")?.asLong
        /**
         * An absent screenState gives ScreenState.UNKNOWN; a present number goes to fromValue as
         * it is.
         */
        private val screenState = json.get("screenState")?.asInt?.let { ScreenState.fromValue(it) } ?: ScreenState.UNKNOWN

        override fun getTimestamp(): Long? = timestamp
        override fun getDuration(): Long? = duration
        override fun getScreenState(): ScreenState = screenState
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DeviceEvent =
        JsonDeviceEvent(json as JsonObject)

    override fun serialize(src: DeviceEvent, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            src.getTimestamp()?.let { addProperty("timestamp", it) }
            src.getDuration()?.let { addProperty("duration", it) }
            addProperty("screenState", src.getScreenState().value)
        }
}
