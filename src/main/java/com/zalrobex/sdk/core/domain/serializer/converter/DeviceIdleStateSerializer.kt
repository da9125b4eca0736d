/*
 * Converts DataConnectionState2 to a JSON object with two booleans. JsonDeviceIdleState reads both
 * flags once, when it is constructed, and then returns them from its fields. Later changes to the
 * JSON object therefore do not show.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.weplansdk.DataConnectionState2

/**
 * Gson converter for DataConnectionState2. Absent keys read back as inactive.
 */
internal class DeviceIdleStateSerializer : ItemSerializer<DataConnectionState2> {

    private class JsonDeviceIdleState(json: JsonObject) : DataConnectionState2 {
        /**
         * A missing flag reads as false; a present value is read with asBoolean.
         */
        private val voiceActive = json.get("voiceActive")?.asBoolean ?: false
        private val dataActive = json.get("dataActive")?.asBoolean ?: false
        override fun isVoiceActive(): Boolean = voiceActive
        override fun isDataActive(): Boolean = dataActive
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DataConnectionState2 {
        // Input that is not a JSON object throws ClassCastException.
        return JsonDeviceIdleState(json as JsonObject)
    }

    override fun serialize(src: DataConnectionState2, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {
            // Both flags are always written, so both survive a round trip.
            addProperty("voiceActive", src.isVoiceActive())
            addProperty("dataActive", src.isDataActive())
        }
    }
}
