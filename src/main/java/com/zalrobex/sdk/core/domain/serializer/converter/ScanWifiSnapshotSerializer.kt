/*
 * Converts a WifiScanSnapshot into a JSON object whose nested Wi-Fi data, scan list, location and
 * SIM status are written and read by a second Gson instance built for those four model types. The
 * date is stored under a timestamp key together with its timezone, and mobility is stored by its
 * numeric value. JsonWifiScanSnapshot reads every key once in its constructor. Optional parts that
 * are absent become null, an empty list or an unknown default.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.DetectedActivityType
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.SimNetworkSnapshot
import com.zalrobex.weplansdk.WifiData
import com.zalrobex.weplansdk.WifiScanSnapshot
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for WifiScanSnapshot; nested models go through their own converters.
 */
internal class ScanWifiSnapshotSerializer : ItemSerializer<WifiScanSnapshot> {

    companion object {
        /**
         * Created on first use and shared by every instance of this converter, because it sits in
         * the companion object. It is built from the four model classes this converter nests.
         */
        private val gson: Gson by lazy {
            SerializerFactory.createGson(listOf(WifiData::class.java, ScanWifiData::class.java, LocationReadable::class.java, SimNetworkSnapshot::class.java))
        }
    }

    private class JsonWifiScanSnapshot(json: JsonObject) : WifiScanSnapshot {
        /**
         * getDate reads the timestamp and timezone keys together; when it yields null, the date
         * falls back to WeplanDate(0L).
         */
        override val date = json.getDate("timestamp", "timezone") ?: WeplanDate(0L)
        override val wifiData: WifiData? = json.get("wifiData")?.let { gson.fromJson(it, WifiData::class.java) }
        /**
         * Each array element goes through the nested Gson. An absent key gives an empty list, but
         * a present value that is not an array throws ClassCastException from getAsJsonArray.
         */
        override val scanWifiList: List<ScanWifiData> =
            json.getAsJsonArray("scanWifiList")?.map { gson.fromJson(it, ScanWifiData::class.java) } ?: emptyList()
        override val location: LocationReadable? = json.get("location")?.let { gson.fromJson(it, LocationReadable::class.java) }
        override val mobilityStatus = json.get("mobility")?.asInt?.let { DetectedActivityType.fromValue(it) } ?: DetectedActivityType.UNKNOWN
        /**
         * Must stay below scanWifiList because it falls back to the list's size: three scanned
         * entries with no totalWifiCount key give 3. Moving it above would read the list before it
         * is set.
         */
        override val totalWifiCount = json.get("totalWifiCount")?.asInt ?: scanWifiList.size
        override val simConnectionStatus: SimNetworkSnapshot = json.get("simConnectionStatus")
            ?.let { gson.fromJson(it, SimNetworkSnapshot::class.java) } ?: SimNetworkSnapshot.UnknownSimNetworkSnapshot
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): WifiScanSnapshot =
        JsonWifiScanSnapshot(json as JsonObject)

    override fun serialize(src: WifiScanSnapshot, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addDate("timestamp", src.date, "timezone")
            // wifiData and location are only written when non-null, matching the null the reader
            // returns for an absent key.
            src.wifiData?.let { add("wifiData", gson.toJsonTree(it, WifiData::class.java)) }
            add("scanWifiList", JsonArray().apply { src.scanWifiList.forEach { add(gson.toJsonTree(it, ScanWifiData::class.java)) } })
            src.location?.let { add("location", gson.toJsonTree(it, LocationReadable::class.java)) }
            addProperty("mobility", src.mobilityStatus.value)
            addProperty("totalWifiCount", src.totalWifiCount)
            // Always written, even for UnknownSimNetworkSnapshot; the reader only falls back to
            // that value when the key is missing.
            add("simConnectionStatus", gson.toJsonTree(src.simConnectionStatus, SimNetworkSnapshot::class.java))
        }
}
