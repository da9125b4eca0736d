/*
 * Converts WifiData to a JSON object and back. serialize always writes ssid, wifiKey and both
 * provider values, and writes rssi and frequency only when they are non-null. deserialize wraps
 * the object in JsonWifiData, which reads each key once at construction. An absent ssid or wifiKey
 * becomes "", and absent provider values take UnknownWifiProviderInfo's.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.weplansdk.WifiData
import com.zalrobex.weplansdk.WifiProviderInfo.UnknownWifiProviderInfo

/** Gson converter for WifiData; rssi and frequency stay null when absent. */
internal class WifiDataSerializer : ItemSerializer<WifiData> {

    private class JsonWifiData(json: JsonObject) : WifiData {
        override val ssid = json.get("ssid")?.asString ?: ""
        override val wifiKey = json.get("wifiKey")?.asString ?: ""
        override val rssi = json.get("rssi")?.asInt
        override val frequency = json.get("frequency")?.asInt
        /**
         * These are kept in private fields because the interface exposes them as getter functions,
         * not properties.
         */
        private val providerName = json.get("providerName")?.asString ?: UnknownWifiProviderInfo.getWifiProviderName()
        private val providerAsn = json.get("providerAsn")?.asString ?: UnknownWifiProviderInfo.getWifiProviderAsn()

        override fun getWifiProviderName(): String = providerName
        override fun getWifiProviderAsn(): String = providerAsn
    }

    override fun serialize(src: WifiData, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("ssid", src.ssid)
            addProperty("wifiKey", src.wifiKey)
            // A null rssi or frequency is left out, and the reader turns the missing key back into
            // null.
            src.rssi?.let { addProperty("rssi", it) }
            src.frequency?.let { addProperty("frequency", it) }
            addProperty("providerName", src.getWifiProviderName())
            addProperty("providerAsn", src.getWifiProviderAsn())
        }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): WifiData =
        JsonWifiData(json.asJsonObject)
}
