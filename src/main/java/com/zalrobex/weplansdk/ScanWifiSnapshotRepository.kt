/*
 * Stores Wi-Fi scan snapshots while keeping only the networks that
 * WifiScanFilter.selectStrongestWifi selects under the current ScanSettings. Incoming snapshots
 * are filtered before saving and dropped if nothing remains; stored rows are filtered again on
 * read with the settings of that moment, and deletion goes by row id. Settings are loaded once
 * from settingsDataSource and cached under the instance lock.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate

internal class ScanWifiSnapshotRepository(
    private val snapshotDataSource: WifiScanDao<IdentifiableEntity>,
    private val settingsDataSource: SettingsHolder<out ScanSettings>
) : KpiDataManager<WifiScanSnapshot, IdentifiableEntity>(snapshotDataSource), DefaultSyncRepository {

    private var cachedSettings: ScanSettings? = null

    /**
     * Synchronized so that concurrent first calls load settings only once; after that the cached
     * value is returned without reading the data source.
     */
    @Synchronized
    override fun getSettings(): ScanSettings =
        cachedSettings ?: settingsDataSource.get().apply {
            cachedSettings = this
        }

    override fun onSnapshot(snapshot: WifiScanSnapshot, sdkSubscription: SdkSubscription) {
        val filteredSnapshot = FilteredScanWifiSnapshot(snapshot, getSettings())
        // A snapshot whose filtered list is empty is not persisted at all.
        if (filteredSnapshot.scanWifiList.isNotEmpty()) {
            snapshotDataSource.save(filteredSnapshot, sdkSubscription)
        }
    }

    override fun getDataBetween(startMillis: Long, endMillis: Long): List<IdentifiableEntity> {
        val scanSettings = getSettings()
        // Filtering on read means rows saved under older settings are filtered again with the
        // current ones.
        return super.getDataBetween(startMillis, endMillis)
                .map { FilteredScanWifiSnapshotWithId(it, scanSettings) }
    }

    override fun setSettings(settings: ScanSettings) {
        // The write runs on a background task, so it may not have happened yet when setSettings
        // returns.
        doAsync {
            settingsDataSource.setSettings(settings)
        }
    }

    override fun deleteData(data: List<IdentifiableEntity>) {
        snapshotDataSource.deleteById(data.map { it.id })
    }

    /**
     * Wraps a snapshot and replaces only scanWifiList, computed once at construction;
     * totalWifiCount still reports the unfiltered source's value.
     */
    private class FilteredScanWifiSnapshot(
        private val snapshot: WifiScanSnapshot,
        settings: ScanSettings
    ) : WifiScanSnapshot {

        private val filteredScanWifiList: List<ScanWifiData> =
            WifiScanFilter.selectStrongestWifi(snapshot.scanWifiList, settings)

        override val date: WeplanDate
            get() = snapshot.date

        override val location: LocationReadable?
            get() = snapshot.location

        override val mobilityStatus: DetectedActivityType
            get() = snapshot.mobilityStatus

        override val scanWifiList: List<ScanWifiData>
            get() = filteredScanWifiList

        override val simConnectionStatus: SimNetworkSnapshot
            get() = snapshot.simConnectionStatus

        override val totalWifiCount: Int
            get() = snapshot.totalWifiCount

        override val wifiData: WifiData?
            get() = snapshot.wifiData
    }

    /**
     * Same wrapper for stored rows, also passing through id, subscription and SDK version fields
     * so deleteData can still find the row by id.
     */
    private class FilteredScanWifiSnapshotWithId(
        private val snapshot: IdentifiableEntity,
        settings: ScanSettings
    ) : IdentifiableEntity {

        private val filteredScanWifiList: List<ScanWifiData> =
            WifiScanFilter.selectStrongestWifi(snapshot.scanWifiList, settings)

        override val date: WeplanDate
            get() = snapshot.date

        override val id: Int
            get() = snapshot.id

        override val location: LocationReadable?
            get() = snapshot.location

        override val mobilityStatus: DetectedActivityType
            get() = snapshot.mobilityStatus

        override val scanWifiList: List<ScanWifiData>
            get() = filteredScanWifiList

        override val sdkVersion: Int
            get() = snapshot.sdkVersion

        override val sdkVersionName: String
            get() = snapshot.sdkVersionName

        override val simConnectionStatus: SimNetworkSnapshot
            get() = snapshot.simConnectionStatus

        override val subscriptionId: Int
            get() = snapshot.subscriptionId

        override val totalWifiCount: Int
            get() = snapshot.totalWifiCount

        override val wifiData: WifiData?
            get() = snapshot.wifiData
    }
}
