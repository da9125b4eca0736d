/*
 * Wi-Fi scan data source built on PingRepositoryBase, supplying a ScanWifiSnapshotDetector as its
 * KPI generator and the trigger events listed in kpiList.
 */
package com.zalrobex.weplansdk

import android.content.Context

class ScanWifiDataSource(
    private val context: Context,
    private val scanWifiRepository: DefaultSyncRepository = context.repositoryProvider().getDefaultSyncRepository()
) : PingRepositoryBase<IdentifiableEntity, WifiScanSnapshot>(context, scanWifiRepository) {

    /**
     * Each call builds a new detector; the scanWifiRepository handed to the base class also serves
     * as the detector's settings repository.
     */
    override fun createKpiGenerator(
        sdkSubscription: SdkSubscription,
        telephonyRepository: TelephonyRepository
    ): Subscriber<WifiScanSnapshot> {
        return ScanWifiSnapshotDetector(
            sdkSubscription = sdkSubscription,
            eventDetectorProvider = context.getDataConnectivityRepository(),
            wifiDataRepository = context.repositoryProvider().getTrafficRepository(),
            scanWifiKpiSettingsRepository = scanWifiRepository
        )
    }

    /**
     * The getter builds a new two-element list on every access.
     */
    override val kpiList: List<TriggerEvent<*>>
        get() = listOf(
            TriggerEvent.DeviceWifiScanEvent,
            TriggerEvent.NetworkConnectionTypeEvent
        )
}
