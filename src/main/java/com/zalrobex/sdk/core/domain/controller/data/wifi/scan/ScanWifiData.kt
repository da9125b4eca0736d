package com.zalrobex.sdk.core.domain.controller.data.wifi.scan

import com.zalrobex.weplansdk.ChannelWidth
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.reflect.TypeToken

/**
 * One access point from a Wi-Fi scan.
 */
interface ScanWifiData {
    fun getSsid(): String
    fun getBssid(): String
    fun getFrequency(): Int
    fun getRssi(): Int
    fun getChannelWidth(): ChannelWidth
    /** Centre frequency of the whole channel; null when the device does not report it. */
    fun getChannel(): Int?
    fun getCapabilities(): String
    /** Age of the scan entry; -1 when unknown. */
    fun getElapsedTimeInMillis(): Long

    /** The strongest protection named in the capabilities, e.g. "[WPA2-PSK-CCMP][ESS]" gives WPA2. */
    fun getSecurityType(): String = getCapabilities().let { caps ->
        listOf("WPA3", "SAE", "WPA2", "RSN", "WPA", "WEP").firstOrNull { caps.contains(it) }
            ?.let { if (it == "SAE") "WPA3" else if (it == "RSN") "WPA2" else it } ?: "OPEN"
    }

    /** Estimated distance in metres to the access point, from its frequency and RSSI (free-space path loss). */
    fun getChannelDistance(): Double =
        Math.pow(10.0, (27.55 - 20 * Math.log10(getFrequency().toDouble()) + Math.abs(getRssi())) / 20.0)

    companion object {
        private val serializer by lazy { SerializerFactory.createSerializer(ScanWifiData::class.java) }
        private val listType = object : TypeToken<List<ScanWifiData>>() {}

        /** Null or empty input gives no scans. */
        fun parse(json: String?): List<ScanWifiData> =
            if (json.isNullOrEmpty()) emptyList() else serializer.fromJsonList(json, listType)

        fun toJsonString(scans: List<ScanWifiData>): String = serializer.toJsonList(scans, listType)
    }
}
