/*
 * Keeps a NetworkTestConfig in preference storage as a JSON string under one key, with an
 * in-memory copy. saveSettings writes the JSON and replaces the cache. The settings getter returns
 * the cache, or else reads, parses and caches the stored JSON. A custom Gson adapter writes only
 * delay and timeout and reads them back into an object that parses each value on first access.
 */
package com.zalrobex.sdk.core.repository.kpi.network.devices

import com.zalrobex.weplansdk.NetworkTestConfig
import com.zalrobex.weplansdk.PreferenceStorage
import com.zalrobex.weplansdk.SettingsRepository2
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

private const val NETWORK_DEVICES_SETTINGS = "NetworkDevicesSettings"

class PreferencesNetworkDevicesKpiSettingsRepository(private val preferencesManager: PreferenceStorage) :
    SettingsRepository2 {

    companion object {
        private val gson: Gson by lazy {
            GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeHierarchyAdapter(
                    NetworkTestConfig::class.java,
                    NetworkDevicesSettingsSerializer()
                )
                .create()
        }
    }

    private var cachedSettings: NetworkTestConfig? = null

    override fun saveSettings(settings: NetworkTestConfig) {
        val json = gson.toJson(settings, NetworkTestConfig::class.java)
        preferencesManager.saveStringPreference(NETWORK_DEVICES_SETTINGS, json)
        cachedSettings = settings
    }

    override val settings: NetworkTestConfig
        get() = cachedSettings ?: readSettings()

    private fun readSettings(): NetworkTestConfig {
        val json =
            preferencesManager.getStringPreference(NETWORK_DEVICES_SETTINGS, "")
        // The empty-string default marks that nothing was ever saved.
        if (json.isNotEmpty()) {
            val settings =
                gson.fromJson(json, NetworkTestConfig::class.java)
            cachedSettings = settings
            return settings
        }
        // The default is not cached, so every read checks storage again until a value is saved.
        return NetworkTestConfig.DefaultNetworkTestConfig
    }

    private class NetworkDevicesSettingsSerializer : JsonSerializer<NetworkTestConfig>, JsonDeserializer<NetworkTestConfig> {

        override fun serialize(
            src: NetworkTestConfig?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement? {
            return src?.let {
                JsonObject().apply {
                    addProperty("delay", it.delay)
                    addProperty("timeout", it.timeout)
                }
            }
        }

        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): NetworkTestConfig? {
            // The cast throws ClassCastException if the stored JSON is not an object, for example
            // a bare number.
            return json?.let { JsonNetworkDevicesSettings(it as JsonObject) }
        }

        private class JsonNetworkDevicesSettings(json: JsonObject) : NetworkTestConfig {

            /**
             * Parsing is deferred, so a missing "timeout" key fails on first access to timeout,
             * not during deserialize. From {"delay":500,"timeout":3000}, timeout gives 3000 and
             * delay gives 500L.
             */
            private val timeoutLazy = lazy { json["timeout"].asInt }

            override val timeout: Int
                get() = timeoutLazy.value

            private val delayLazy = lazy { json["delay"].asLong }

            override val delay: Long
                get() = delayLazy.value

        }

    }

}
