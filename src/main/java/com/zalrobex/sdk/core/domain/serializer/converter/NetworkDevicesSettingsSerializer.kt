/*
 * Converts the network-test settings, a delay and a timeout, to a two-key JSON object and back;
 * deserialize wraps the object in JsonNetworkTestConfig, which reads each key once and falls back
 * to DefaultNetworkTestConfig separately.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.NetworkTestConfig
import com.zalrobex.weplansdk.NetworkTestConfig.DefaultNetworkTestConfig
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for NetworkTestConfig; absent keys take DefaultNetworkTestConfig's values.
 */
internal class NetworkDevicesSettingsSerializer : ItemSerializer<NetworkTestConfig> {

    private class JsonNetworkTestConfig(json: JsonObject) : NetworkTestConfig {
        /**
         * delay is read as a Long and timeout as an Int; {"timeout": 5} keeps timeout 5 and takes
         * the default delay.
         */
        override val delay = json.get("delay")?.asLong ?: DefaultNetworkTestConfig.delay
        override val timeout = json.get("timeout")?.asInt ?: DefaultNetworkTestConfig.timeout
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): NetworkTestConfig =
        JsonNetworkTestConfig(json as JsonObject)

    override fun serialize(src: NetworkTestConfig, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("delay", src.delay)
            addProperty("timeout", src.timeout)
        }
}
