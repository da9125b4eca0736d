package com.zalrobex.weplansdk

import android.content.Context

/**
 * One scan wifi repository backs both the base class and the snapshot detector, so they share the
 * same store.
 */
class ScanWifiDataSource(
    private val context: Context,
    private val scanWifiRepository: DefaultSyncRepository = context.sdkRepositoryApi.getScanWifiRepository()
) : PingRepositoryBase<ScanWifiEvent, WifiScanSnapshot>(context, scanWifiRepository) {

    override fun createKpiGenerator(
        sdkSubscription: SdkSubscription,
        telephonyRepository: TelephonyRepository
    ): SnapshotProvider<WifiScanSnapshot> {
        return ScanWifiSnapshotDetector(
            simConnectionStatusReadable = sdkSubscription,
            dataConnectivityRepository = context.getDataConnectivityRepository(),
            locationRepository = context.sdkRepositoryApi.getLocationRepository(),
            scanWifiRepository = scanWifiRepository
        )
    }

    /**
     * A new list is built on every read; these are the two trigger events this source declares.
     */
    override val kpiList: List<TriggerEvent<*>>
        get() = listOf(
            TriggerEvent.DeviceXoEvent,
            TriggerEvent.NetworkAsEvent
        )
}
