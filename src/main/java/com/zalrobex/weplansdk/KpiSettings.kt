/*
 * Holds one SyncPolicyProvider per KPI kind, with getSetting choosing the provider that matches a
 * KpiType. Settings round-trip to JSON through a single serializer that the companion creates
 * lazily and shares across all instances.
 */
package com.zalrobex.weplansdk

interface KpiSettings {
    val globalThrouhputKpiSetting: SyncPolicyProvider
    val pingKpiSetting: SyncPolicyProvider
    val videoKpiSetting: SyncPolicyProvider
    val cellDataKpiSetting: SyncPolicyProvider
    val webKpiSetting: SyncPolicyProvider
    val appUsageKpiSetting: SyncPolicyProvider
    val phoneCallKpiSetting: SyncPolicyProvider
    val networkDevicesKpiSetting: SyncPolicyProvider
    val locationGroupKpiSetting: SyncPolicyProvider
    val appStatsKpiSetting: SyncPolicyProvider
    val appCellTrafficKpiSetting: SyncPolicyProvider
    val batteryKpiSetting: SyncPolicyProvider
    val scanWifiKpiSetting: SyncPolicyProvider
    val locationCellKpiSetting: SyncPolicyProvider
    val indoorKpiSetting: SyncPolicyProvider
    val speedTestKpiSetting: SyncPolicyProvider
    /**
     * getSetting has no branch that returns this provider, so callers read it only through this
     * property.
     */
    val marketShareKpiSettings: SyncPolicyProvider

    /**
     * There is no else branch, so a new KpiType value stops this from compiling until it is given
     * a branch here.
     */
    fun getSetting(kpi: KpiType): SyncPolicyProvider {
        return when (kpi) {
            KpiType.AppCellTraffic -> appCellTrafficKpiSetting
            KpiType.AppStats -> appStatsKpiSetting
            KpiType.Battery -> batteryKpiSetting
            KpiType.GlobalThrouhput -> globalThrouhputKpiSetting
            KpiType.Indoor -> indoorKpiSetting
            KpiType.LocationCell -> locationCellKpiSetting
            KpiType.NetworkDevices -> networkDevicesKpiSetting
            KpiType.PhoneCall -> phoneCallKpiSetting
            KpiType.Ping -> pingKpiSetting
            KpiType.Video -> videoKpiSetting
            KpiType.CellData -> cellDataKpiSetting
            KpiType.AppUsage -> appUsageKpiSetting
            KpiType.LocationGroup -> locationGroupKpiSetting
            KpiType.ScanWifi -> scanWifiKpiSetting
            KpiType.WebAnalysis -> webKpiSetting
            KpiType.SpeedTest -> speedTestKpiSetting
        }
    }

    fun toJsonString(): String = serializer.toJson(this)

    companion object {
        fun fromJson(json: String?): KpiSettings? {
            // A null input returns null without creating the serializer; a malformed string is
            // handled however the serializer handles it.
            return if (json == null) null else serializer.fromJson(json)
        }

        // Created on the first toJsonString or fromJson call and then reused by both directions.
        private val serializer: JsonConverter<KpiSettings> by lazy {
            SerializerFactory.createSerializer(KpiSettings::class.java)
        }
    }
}
