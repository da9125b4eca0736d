/*
 * Converts WifiScanResult to a JSON object and back. serialize always writes the identity,
 * provider and radio fields and the unknown flag, and nests the performance counters and
 * throughput metrics only when present. deserialize wraps the object in JsonWifiScanResult, whose
 * fields are read once at construction, while channel, band and toJsonString are computed by
 * WifiScanResultDefaults. Keys differ from the property names (wifiBssid under "bssid",
 * primaryRepository under "performance", secondaryRepository under "throughput"), so both
 * directions must change together.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.weplansdk.ThroughputMetrics
import com.zalrobex.weplansdk.WifiBand
import com.zalrobex.weplansdk.WifiPerformanceStats
import com.zalrobex.weplansdk.WifiScanResult
import com.zalrobex.weplansdk.WifiScanResult.UnknownWifiScanResult
import com.zalrobex.weplansdk.WifiScanResult.WifiScanResultDefaults

/**
 * Gson converter for the Wi-Fi a KPI row was taken on; absent values take UnknownWifiScanResult's,
 * and the performance and throughput blocks stay null when absent.
 */
internal class WifiScanResultSerializer : ItemSerializer<WifiScanResult> {

    private class JsonWifiScanResult(json: JsonObject) : WifiScanResult {
        /**
         * Each scalar falls back to UnknownWifiScanResult's value when its key is absent, so {}
         * gives the unknown result's scalars with both blocks null.
         */
        override val wifiBssid = json.get("bssid")?.asString ?: UnknownWifiScanResult.wifiBssid
        override val wifiSsid = json.get("ssid")?.asString ?: UnknownWifiScanResult.wifiSsid
        override val privateIp = json.get("privateIp")?.asString ?: UnknownWifiScanResult.privateIp
        private val providerName = json.get("providerName")?.asString ?: UnknownWifiScanResult.getWifiProviderName()
        private val providerAsn = json.get("providerAsn")?.asString ?: UnknownWifiScanResult.getWifiProviderAsn()
        private val frequency = json.get("frequency")?.asInt ?: UnknownWifiScanResult.getFrequency()
        private val rssi = json.get("rssi")?.asInt ?: UnknownWifiScanResult.getRssi()
        override val channelWidth = json.get("channelWidth")?.asInt ?: UnknownWifiScanResult.channelWidth
        private val unknown = json.get("unknown")?.asBoolean ?: UnknownWifiScanResult.isUnknown()

        /**
         * getAsJsonObject gives null for a missing key, so the block stays null. Once the block is
         * present, all four counters are required, and a missing one makes the constructor fail.
         */
        override val primaryRepository: WifiPerformanceStats? = json.getAsJsonObject("performance")?.let {
            object : WifiPerformanceStats {
                override val txRetries = it.get("txRetries").asLong
                override val txBad = it.get("txBad").asLong
                override val rxSuccess = it.get("rxSuccess").asLong
                override val txSuccess = it.get("txSuccess").asLong
            }
        }
        /**
         * Same rule as the performance block: absent means null, but a present block needs all
         * four values.
         */
        override val secondaryRepository: ThroughputMetrics? = json.getAsJsonObject("throughput")?.let {
            object : ThroughputMetrics {
                override val packetLoss = it.get("packetLoss").asDouble
                override val jitter = it.get("jitter").asDouble
                override val latency = it.get("latency").asDouble
                override val throughput = it.get("throughput").asDouble
            }
        }

        /**
         * Channel and band are not stored. They are recomputed on every access from this instance
         * by WifiScanResultDefaults.
         */
        override val channel: Int get() = WifiScanResultDefaults.getChannelNumber(this)
        override val band: WifiBand get() = WifiScanResultDefaults.getBand(this)
        override fun getFrequency(): Int = frequency
        override fun getRssi(): Int = rssi
        override fun isUnknown(): Boolean = unknown
        override fun getWifiProviderName(): String = providerName
        override fun getWifiProviderAsn(): String = providerAsn
        /**
         * Delegates to WifiScanResultDefaults.toJsonString10 with this instance, so the text
         * follows the deserialized values.
         */
        override fun toJsonString(): String = WifiScanResultDefaults.toJsonString10(this)
    }

    override fun serialize(src: WifiScanResult, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("bssid", src.wifiBssid)
            addProperty("ssid", src.wifiSsid)
            addProperty("privateIp", src.privateIp)
            addProperty("providerName", src.getWifiProviderName())
            addProperty("providerAsn", src.getWifiProviderAsn())
            addProperty("frequency", src.getFrequency())
            addProperty("rssi", src.getRssi())
            addProperty("channelWidth", src.channelWidth)
            addProperty("unknown", src.isUnknown())
            // Left out when null, which the reader maps back to a null block.
            src.primaryRepository?.let { stats ->
                add("performance", JsonObject().apply {
                    addProperty("txRetries", stats.txRetries)
                    addProperty("txBad", stats.txBad)
                    addProperty("rxSuccess", stats.rxSuccess)
                    addProperty("txSuccess", stats.txSuccess)
                })
            }
            src.secondaryRepository?.let { metrics ->
                add("throughput", JsonObject().apply {
                    addProperty("packetLoss", metrics.packetLoss)
                    addProperty("jitter", metrics.jitter)
                    addProperty("latency", metrics.latency)
                    addProperty("throughput", metrics.throughput)
                })
            }
        }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): WifiScanResult =
        JsonWifiScanResult(json.asJsonObject)
}
