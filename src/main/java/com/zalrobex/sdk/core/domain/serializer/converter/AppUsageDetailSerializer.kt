/*
 * Converts an AppUsageRecord to a flat JSON object and back. Serialize copies every value,
 * including the three has-flags read through methods. Deserialize wraps the object in
 * JsonAppUsageRecord, whose small typed readers turn each key into a value at construction, with
 * one zero-or-empty fallback per kind. Launches, time and bytes are kept per network bucket (2G,
 * 3G, 4G, Wi-Fi, unknown). The SIM status is delegated to a Gson configured for
 * SimNetworkSnapshot.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AppUsageRecord
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.SimNetworkSnapshot
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for AppUsageRecord; absent counters read back as 0, absent texts as empty.
 */
internal class AppUsageDetailSerializer : ItemSerializer<AppUsageRecord> {

    companion object {
        /**
         * Built lazily once for the class and shared by every instance, on both the read and the
         * write side.
         */
        private val gson: Gson by lazy { SerializerFactory.createGson(listOf(SimNetworkSnapshot::class.java)) }
    }

    /**
     * The JSON object is kept as a field only so the typed readers below can reach it; all values
     * are read while the constructor runs, in declaration order.
     */
    private class JsonAppUsageRecord(private val json: JsonObject) : AppUsageRecord {
        /**
         * Each reader returns its fallback only for an absent key: {"uid": 7} gives uid 7, while a
         * missing uid gives 0. A present value of the wrong kind throws from Gson's accessor
         * instead.
         */
        private fun int(key: String) = json.get(key)?.asInt ?: 0
        private fun long(key: String) = json.get(key)?.asLong ?: 0L
        private fun text(key: String) = json.get(key)?.asString ?: ""
        private fun flag(key: String) = json.get(key)?.asBoolean ?: false
        /**
         * Both dates use the single-key form of getDate, unlike the timestamp/timezone pair used
         * by the other converters here; an absent key gives WeplanDate(0L).
         */
        private fun date(key: String) = json.getDate(key) ?: WeplanDate(0L)

        override val date = date("date")
        override val datetime = date("datetime")
        override val appName = text("appName")
        override val packageName = text("packageName")
        override val uid = int("uid")
        override val launches2G = int("launches2G")
        override val launches3G = int("launches3G")
        override val launches4G = int("launches4G")
        override val launchesWifi = int("launchesWifi")
        override val launchesUnknown = int("launchesUnknown")
        /**
         * The JSON keys drop the InMillis suffix of the property names. Serialize writes the same
         * short keys, and the two lists must change together, or values silently read back as 0.
         */
        override val timeUsage2GInMillis = long("timeUsage2G")
        override val timeUsage3GInMillis = long("timeUsage3G")
        override val timeUsage4GInMillis = long("timeUsage4G")
        override val timeUsageWifiInMillis = long("timeUsageWifi")
        override val timeUsageUnknownInMillis = long("timeUsageUnknown")
        override val bytesIn2G = long("bytesIn2G")
        override val bytesIn3G = long("bytesIn3G")
        override val bytesIn4G = long("bytesIn4G")
        override val bytesInWifi = long("bytesInWifi")
        override val bytesInUnknown = long("bytesInUnknown")
        override val bytesOut2G = long("bytesOut2G")
        override val bytesOut3G = long("bytesOut3G")
        override val bytesOut4G = long("bytesOut4G")
        override val bytesOutWifi = long("bytesOutWifi")
        override val bytesOutUnknown = long("bytesOutUnknown")
        override val mnc = int("mnc")
        override val granularity = int("granularity")
        /**
         * An absent range reads back as an empty string, so a record built by this class never
         * holds a null range.
         */
        override val providerIpRange = text("providerIpRange")
        override val idIpRange = int("idIpRange")
        override val ipRangeStart = text("ipRangeStart")
        override val ipRangeEnd = text("ipRangeEnd")
        override val isRoaming = flag("isRoaming")
        override val isGeoReferenced = flag("isGeoReferenced")
        override val simConnectionStatus: SimNetworkSnapshot = json.get("simConnectionStatus")
            ?.let { gson.fromJson(it, SimNetworkSnapshot::class.java) } ?: SimNetworkSnapshot.UnknownSimNetworkSnapshot
        /**
         * The three flags live in private fields because the interface exposes them as methods
         * rather than as properties.
         */
        private val wifiConsumption = flag("hasWifiConsumption")
        private val mobileConsumption = flag("hasMobileConsumption")
        private val usageStatsPermission = flag("hasUsageStatsPermission")

        override fun hasWifiConsumption(): Boolean = wifiConsumption
        override fun hasMobileConsumption(): Boolean = mobileConsumption
        override fun hasUsageStatsPermission(): Boolean = usageStatsPermission
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AppUsageRecord =
        JsonAppUsageRecord(json as JsonObject)

    override fun serialize(src: AppUsageRecord, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            // Dates are written with the one-key addDate form so that the one-key getDate in
            // JsonAppUsageRecord can read them.
            addDate("date", src.date)
            addDate("datetime", src.datetime)
            addProperty("appName", src.appName)
            addProperty("packageName", src.packageName)
            addProperty("uid", src.uid)
            addProperty("launches2G", src.launches2G)
            addProperty("launches3G", src.launches3G)
            addProperty("launches4G", src.launches4G)
            addProperty("launchesWifi", src.launchesWifi)
            addProperty("launchesUnknown", src.launchesUnknown)
            addProperty("timeUsage2G", src.timeUsage2GInMillis)
            addProperty("timeUsage3G", src.timeUsage3GInMillis)
            addProperty("timeUsage4G", src.timeUsage4GInMillis)
            addProperty("timeUsageWifi", src.timeUsageWifiInMillis)
            addProperty("timeUsageUnknown", src.timeUsageUnknownInMillis)
            addProperty("bytesIn2G", src.bytesIn2G)
            addProperty("bytesIn3G", src.bytesIn3G)
            addProperty("bytesIn4G", src.bytesIn4G)
            addProperty("bytesInWifi", src.bytesInWifi)
            addProperty("bytesInUnknown", src.bytesInUnknown)
            addProperty("bytesOut2G", src.bytesOut2G)
            addProperty("bytesOut3G", src.bytesOut3G)
            addProperty("bytesOut4G", src.bytesOut4G)
            addProperty("bytesOutWifi", src.bytesOutWifi)
            addProperty("bytesOutUnknown", src.bytesOutUnknown)
            addProperty("mnc", src.mnc)
            addProperty("granularity", src.granularity)
            // Written unconditionally, so the key appears in every output object.
            addProperty("providerIpRange", src.providerIpRange)
            addProperty("idIpRange", src.idIpRange)
            addProperty("ipRangeStart", src.ipRangeStart)
            addProperty("ipRangeEnd", src.ipRangeEnd)
            addProperty("isRoaming", src.isRoaming)
            addProperty("isGeoReferenced", src.isGeoReferenced)
            // Uses the shared companion Gson with SimNetworkSnapshot as the declared type,
            // matching the read side.
            add("simConnectionStatus", gson.toJsonTree(src.simConnectionStatus, SimNetworkSnapshot::class.java))
            addProperty("hasWifiConsumption", src.hasWifiConsumption())
            addProperty("hasMobileConsumption", src.hasMobileConsumption())
            addProperty("hasUsageStatsPermission", src.hasUsageStatsPermission())
        }
}
