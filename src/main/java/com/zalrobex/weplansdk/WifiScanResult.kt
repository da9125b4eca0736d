/*
 * Describes a Wi-Fi scan result. UnknownWifiScanResult is a placeholder with fixed values
 * (frequency -1, width -1, RSSI -127, empty identifiers) that it feeds into the shared
 * WifiScanResultDefaults helpers. Those helpers derive channel and band from the frequency and
 * delegate provider fields to the CompositeStatus defaults. JSON conversion in both directions
 * goes through a single lazily built serializer in the companion.
 */
package com.zalrobex.weplansdk

import kotlin.math.min

interface WifiScanResult : CompositeStatus, CellDataRepositories {
    val channelWidth: Int
    val band: WifiBand
    val channel: Int
    fun getFrequency(): Int
    fun getRssi(): Int
    fun isUnknown(): Boolean
    fun toJsonString(): String

    object UnknownWifiScanResult : WifiScanResult {

        override val primaryRepository: WifiPerformanceStats? get() {
            return null
        }

        /**
         * The frequency is -1, which falls outside every range, so the channel resolves to -1.
         */
        override val channel: Int
            get() = WifiScanResultDefaults.getChannelNumber(this)

        override fun hasWifiProviderInfo(): Boolean {
            return WifiScanResultDefaults.hasWifiProviderInfo2(this)
        }

        override val wifiBssid: String get() {
            return ""
        }

        override val wifiSsid: String get() {
            return ""
        }

        override fun getWifiProviderAsn(): String {
            return ""
        }

        override fun getWifiProviderName(): String {
            return "Unknown"
        }

        override val wifiProviderKey: String get() {
            return WifiScanResultDefaults.getWifiProviderKey2(this)
        }

        override fun getFrequency(): Int {
            return -1
        }

        override val channelWidth: Int
            get() = -1

        override fun getRssi(): Int {
            return -127
        }

        override val band: WifiBand
            get() = WifiScanResultDefaults.getBand(this)

        override fun isUnknown(): Boolean {
            return true
        }

        override val isUnknownBssid: Boolean get() {
            return WifiScanResultDefaults.isUnknownBssid2(this)
        }

        override val privateIp: String = ""

        /**
         * The placeholder serializes through the same shared serializer as real results.
         */
        override fun toJsonString(): String {
            return WifiScanResultDefaults.toJsonString10(this)
        }

        override val secondaryRepository: ThroughputMetrics? get() {
            return null
        }
    }

    object WifiScanResultDefaults {

        /**
         * Exact 2.4 GHz centers map to channels 1 to 14. Other 2.4 GHz values round down, so 2415
         * gives channel 1. In the 5 GHz range, 5180 gives 34 + 10/5 = 36 and 5825 gives 165.
         * Anything else, including -1, gives -1.
         */
        fun getChannelNumber(wifiScanResult: WifiScanResult): Int {
            val frequency = wifiScanResult.getFrequency()

            return when {
                frequency == 2412    -> 1
                frequency == 2417    -> 2
                frequency == 2422    -> 3
                frequency == 2427    -> 4
                frequency == 2432    -> 5
                frequency == 2437    -> 6
                frequency == 2442    -> 7
                frequency == 2447    -> 8
                frequency == 2452    -> 9
                frequency == 2457    -> 10
                frequency == 2462    -> 11
                frequency == 2467    -> 12
                frequency == 2472    -> 13
                frequency == 2484    -> 14
                // The cap matters at the top of the range: 2483 computes (71/5)+1 = 15, which is
                // capped to 14.
                frequency in 2412..2484 -> min(14, (frequency - 2412) / 5 + 1)
                frequency in 5170..5825 -> 34 + (frequency - 5170) / 5
                else -> -1
            }
        }


        fun getBand(wifiScanResult: WifiScanResult): WifiBand {
            return WifiBand.fromFrequency(wifiScanResult.getFrequency())
        }

        fun getWifiProviderKey2(x: WifiScanResult): String {
            return CompositeStatus.CompositeStatusDefaults.getWifiProviderKey(x)
        }

        fun hasWifiProviderInfo2(x: WifiScanResult): Boolean {
            return CompositeStatus.CompositeStatusDefaults.hasWifiProviderInfo(x)
        }

        fun isUnknownScan(x: WifiScanResult): Boolean {
            return false

        }

        fun isUnknownBssid2(x: WifiScanResult): Boolean {
            return CompositeStatus.CompositeStatusDefaults.isUnknownBssid(x)
        }

        fun toJsonString10(x: WifiScanResult): String {
            return WifiScanResult.getSerializer().toJson(x)
        }
    }

    companion object {
        /**
         * The serializer is built once, on first use, and shared by toJsonString10 and fromJson.
         */
        private val serializerLazy: Lazy<JsonConverter<WifiScanResult>> = lazy {
            SerializerFactory.createSerializer(WifiScanResult::class.java)
        }

        fun fromJson(json: String?): WifiScanResult? {
            // Null or empty input returns null without building the serializer. Any other string
            // is passed to the serializer as is.
            return if (json == null || json.isEmpty()) null else getSerializer().fromJson(json)
        }

        private fun getSerializer(): JsonConverter<WifiScanResult> {
            return serializerLazy.value
        }
    }
}
