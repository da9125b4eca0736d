/*
 * Converts one scanned access point to a flat JSON object and back. Channel width is stored by its
 * numeric value, and elapsed time is stored under the shorter key elapsedTime. JsonScanWifiData
 * copies every key into private fields when it is built and serves them through the getters, so
 * the JSON tree is not kept.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.weplansdk.ChannelWidth

/** Gson converter for one scanned access point. */
internal class ScanWifiSerializer : ItemSerializer<ScanWifiData> {

    private class JsonScanWifiData(json: JsonObject) : ScanWifiData {
        private val ssid = json.get("ssid")?.asString ?: ""
        private val bssid = json.get("bssid")?.asString ?: ""
        private val frequency = json.get("frequency")?.asInt ?: 0
        private val rssi = json.get("rssi")?.asInt ?: 0
        /**
         * An absent key is replaced by the unknown width's value before the lookup, so fromValue
         * always receives a number, and an absent key yields whatever fromValue returns for
         * ChannelWidthUnknown.value.
         */
        private val channelWidth = ChannelWidth.fromValue(json.get("channelWidth")?.asInt ?: ChannelWidth.ChannelWidthUnknown.value)
        /**
         * This field is nullable with no default. serialize only writes the channel when it is
         * present, so an absent key reads back as null rather than 0.
         */
        private val channel = json.get("channel")?.asInt
        private val capabilities = json.get("capabilities")?.asString ?: ""
        /**
         * -1 stands for an absent elapsedTime key, while the other numeric fields fall back to 0.
         */
        private val elapsedTimeInMillis = json.get("elapsedTime")?.asLong ?: -1L

        override fun getSsid(): String = ssid
        override fun getBssid(): String = bssid
        override fun getFrequency(): Int = frequency
        override fun getRssi(): Int = rssi
        override fun getChannelWidth(): ChannelWidth = channelWidth
        override fun getChannel(): Int? = channel
        override fun getCapabilities(): String = capabilities
        override fun getElapsedTimeInMillis(): Long = elapsedTimeInMillis
    }

    override fun serialize(src: ScanWifiData, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("ssid", src.getSsid())
            addProperty("bssid", src.getBssid())
            addProperty("frequency", src.getFrequency())
            addProperty("rssi", src.getRssi())
            addProperty("channelWidth", src.getChannelWidth().value)
            src.getChannel()?.let { addProperty("channel", it) }
            addProperty("capabilities", src.getCapabilities())
            // The key differs from the getter name. JsonScanWifiData reads the same elapsedTime
            // key, so both sides must change together.
            addProperty("elapsedTime", src.getElapsedTimeInMillis())
        }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ScanWifiData =
        JsonScanWifiData(json.asJsonObject)
}
