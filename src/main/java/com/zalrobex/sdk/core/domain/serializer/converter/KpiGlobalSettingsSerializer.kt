/*
 * Converts KpiSettings to a JSON object with one entry per KPI, and each entry holds a
 * "syncPolicy" object and a "genPolicy" object. Reading nests three private classes:
 * JsonKpiSettings builds one JsonSyncPolicyProvider per KPI key, and each provider builds one
 * JsonSyncPolicy and one JsonAggregationPolicy from its sub-objects. A missing KPI entry or
 * sub-object is replaced by an empty JsonObject, so every level still exists and each absent value
 * takes DefaultSyncPolicy's or NoAggregationPolicy's. Writing calls the toJson extension for each
 * provider with the same key names.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.AggregationPolicy
import com.zalrobex.weplansdk.AggregationPolicy.NoAggregationPolicy
import com.zalrobex.weplansdk.BatchFormat
import com.zalrobex.weplansdk.KpiSettings
import com.zalrobex.weplansdk.SyncPolicy
import com.zalrobex.weplansdk.SyncPolicy.DefaultSyncPolicy
import com.zalrobex.weplansdk.SyncPolicyProvider
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for KpiSettings: one object per KPI with its sync and generation policies; absent
 * values take DefaultSyncPolicy's and NoAggregationPolicy's.
 */
internal class KpiGlobalSettingsSerializer : ItemSerializer<KpiSettings> {

    /**
     * All values are read once, at construction, from the "syncPolicy" sub-object.
     */
    private class JsonSyncPolicy(json: JsonObject) : SyncPolicy {
        override val timeNetwork = json.get("timeNetwork")?.asLong ?: DefaultSyncPolicy.timeNetwork
        override val timeWifi = json.get("timeWifi")?.asLong ?: DefaultSyncPolicy.timeWifi
        override val itemLimit = json.get("itemLimit")?.asInt ?: DefaultSyncPolicy.itemLimit
        override val collectionLimit = json.get("collectionLimit")?.asInt ?: DefaultSyncPolicy.collectionLimit
        /**
         * The stored name is matched against each BatchFormat's readableName; a missing name, or
         * one no format has, falls back to DefaultSyncPolicy's method.
         */
        override val serializationMethod = json.get("serializationMethod")?.asString
            ?.let { name -> BatchFormat.values().firstOrNull { it.readableName == name } } ?: DefaultSyncPolicy.serializationMethod
    }

    /**
     * Values are read once, at construction, and the interface methods return them.
     */
    private class JsonAggregationPolicy(json: JsonObject) : AggregationPolicy {
        /**
         * Granularity is read as an Int number of minutes.
         */
        private val granularity = json.get("granularity")?.asInt ?: NoAggregationPolicy.getGranularityInMinutes()
        private val geoReferenceFilter = json.get("geoReferenceFilter")?.asBoolean ?: NoAggregationPolicy.applyGeoReferenceFilter()
        private val enabled = json.get("enabled")?.asBoolean ?: NoAggregationPolicy.isEnabled()

        override fun getGranularityInMinutes(): Int = granularity
        override fun applyGeoReferenceFilter(): Boolean = geoReferenceFilter
        override fun isEnabled(): Boolean = enabled
    }

    private class JsonSyncPolicyProvider(json: JsonObject) : SyncPolicyProvider {
        /**
         * getAsJsonObject returns null for a missing key, which is replaced by an empty object so
         * the policy reads all defaults; a present key that is not an object makes it throw.
         */
        override val syncPolicy: SyncPolicy = JsonSyncPolicy(json.getAsJsonObject("syncPolicy") ?: JsonObject())
        override val genPolicy: AggregationPolicy = JsonAggregationPolicy(json.getAsJsonObject("genPolicy") ?: JsonObject())
    }

    private class JsonKpiSettings(json: JsonObject) : KpiSettings {
        /**
         * Builds the provider for one KPI key; a missing key yields a provider whose two policies
         * both hold only defaults.
         */
        private fun JsonObject.setting(key: String): SyncPolicyProvider = JsonSyncPolicyProvider(getAsJsonObject(key) ?: JsonObject())

        /**
         * These keys must match the ones serialize writes for a round trip to work; for example,
         * globalThrouhputKpiSetting is stored under "globalThroughput".
         */
        override val globalThrouhputKpiSetting = json.setting("globalThroughput")
        override val pingKpiSetting = json.setting("ping")
        override val videoKpiSetting = json.setting("video")
        override val cellDataKpiSetting = json.setting("cellData")
        override val webKpiSetting = json.setting("web")
        override val appUsageKpiSetting = json.setting("appUsage")
        override val phoneCallKpiSetting = json.setting("phoneCall")
        override val networkDevicesKpiSetting = json.setting("networkDevices")
        override val locationGroupKpiSetting = json.setting("locationGroup")
        override val appStatsKpiSetting = json.setting("appStats")
        override val appCellTrafficKpiSetting = json.setting("appCellTraffic")
        override val batteryKpiSetting = json.setting("battery")
        override val scanWifiKpiSetting = json.setting("scanWifi")
        override val locationCellKpiSetting = json.setting("locationCell")
        override val indoorKpiSetting = json.setting("indoor")
        override val speedTestKpiSetting = json.setting("speedTest")
        /**
         * marketShareKpiSettings is stored under "marketShare".
         */
        override val marketShareKpiSettings = json.setting("marketShare")
    }

    /**
     * Writes every field of both policies, so output from this method reads back without needing
     * any defaults.
     */
    private fun SyncPolicyProvider.toJson() = JsonObject().apply {
        add("syncPolicy", JsonObject().apply {
            addProperty("timeNetwork", syncPolicy.timeNetwork)
            addProperty("timeWifi", syncPolicy.timeWifi)
            addProperty("itemLimit", syncPolicy.itemLimit)
            addProperty("collectionLimit", syncPolicy.collectionLimit)
            // readableName is the text JsonSyncPolicy looks up on reading.
            addProperty("serializationMethod", syncPolicy.serializationMethod.readableName)
        })
        add("genPolicy", JsonObject().apply {
            // Method results are written under the keys JsonAggregationPolicy reads.
            addProperty("granularity", genPolicy.getGranularityInMinutes())
            addProperty("geoReferenceFilter", genPolicy.applyGeoReferenceFilter())
            addProperty("enabled", genPolicy.isEnabled())
        })
    }

    /**
     * Input that is not a JSON object throws ClassCastException.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): KpiSettings =
        JsonKpiSettings(json as JsonObject)

    /**
     * Writes all seventeen KPI entries, the same keys JsonKpiSettings reads.
     */
    override fun serialize(src: KpiSettings, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            add("globalThroughput", src.globalThrouhputKpiSetting.toJson())
            add("ping", src.pingKpiSetting.toJson())
            add("video", src.videoKpiSetting.toJson())
            add("cellData", src.cellDataKpiSetting.toJson())
            add("web", src.webKpiSetting.toJson())
            add("appUsage", src.appUsageKpiSetting.toJson())
            add("phoneCall", src.phoneCallKpiSetting.toJson())
            add("networkDevices", src.networkDevicesKpiSetting.toJson())
            add("locationGroup", src.locationGroupKpiSetting.toJson())
            add("appStats", src.appStatsKpiSetting.toJson())
            add("appCellTraffic", src.appCellTrafficKpiSetting.toJson())
            add("battery", src.batteryKpiSetting.toJson())
            add("scanWifi", src.scanWifiKpiSetting.toJson())
            add("locationCell", src.locationCellKpiSetting.toJson())
            add("indoor", src.indoorKpiSetting.toJson())
            add("speedTest", src.speedTestKpiSetting.toJson())
            add("marketShare", src.marketShareKpiSettings.toJson())
        }
}
