package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

/**
 * Computes per-app changes between the stored last snapshot and a new one taken when this instance
 * is built.
 */
internal class AppUsageConsumer(
        sdkSubscription: SdkSubscription,
        eventDetectorProvider: EventHub,
        currentAppUsageRepository: AppUsageSource<AppUsageEntry>,
        private val lastDataManager: LastDataStore<AppUsageData>,
        private val telephonyRepository: TelephonyRepository,
        private val hasUsageStatsPermission: () -> Boolean
) : AppConsumptionCollector {

    /**
     * Both snapshots are fixed at construction, so repeated calls on one instance compare the same
     * pair.
     */
    private val lastData: AppUsageData = lastDataManager.get()
    private val connections: HashMap<Int, AppConsumption> = hashMapOf()
    private val newData: AppUsageData = AppUsageSnapshot(
            lastData = lastData,
            sdkSubscription = sdkSubscription,
            currentAppUsageRepository = currentAppUsageRepository,
            dataConnectionIdentifier = eventDetectorProvider.getNetworkStream(),
            wifiIdentifier = eventDetectorProvider.getDeviceStream(),
            profiledLocationEventGetter = eventDetectorProvider.getCellStream(),
            networkEventGetter = eventDetectorProvider.getCallStatusStream(),
            simConnectionStatusEventGetter = eventDetectorProvider.getScreenStateStream(),
            telephonyRepository = telephonyRepository
    )

    override fun consumeUsage(consumptionListener: ConsumptionListener) {
        if (isEnabled()) {
            updateConsumption()
            if (!hasChanged(getAppConsumptions())) {
                clearData()
                val consumption = getAppConsumptions()
                if(consumption.isNotEmpty()) {
                    // Listeners get a cell consumption update only when at least one app changed.
                    consumptionListener.onCellConsumptionUpdated(
                        consume(getLastData()),
                        consumption
                    )
                }
            } else { // Reset
                // When hasChanged reports true, stored data is cleared instead of reporting.
                lastDataManager.clear()
            }
        }
        // Update only if is enable or not for the next time
        lastDataManager.update(newData)
        // Called on every pass, even when disabled or nothing was reported.
        consumptionListener.onConsumptionUpdated()
    }

    override fun getAppConsumptions(): Map<Int, AppConsumption> {
        return connections
    }

    private fun updateConsumption() {
        val sameDay = lastData.datetime.dayOfYear() == newData.datetime.dayOfYear()

        newData.connectionsMap.forEach { (appKeyUid, currentAppUsage) ->
            val appUsage = lastData.connectionsMap[appKeyUid]

            // Byte counters are cumulative, so the change is current minus last. Example: 1500 now
            // and 1000 before gives 500. An app missing from the last snapshot counts its whole
            // current value.
            val totalBytesIn = currentAppUsage.bytesIn - (appUsage?.bytesIn ?: 0L)
            val totalBytesOut = currentAppUsage.bytesOut - (appUsage?.bytesOut ?: 0L)

            var currentAppTimeInForeground = currentAppUsage.timeInForeground
            var currentAppLaunches = currentAppUsage.launches

            // Foreground time and launches are subtracted only on the same day. Example: 35
            // launches now and 30 before adds 5. On a new day the current values are set as they
            // are.
            if (sameDay) {
                currentAppTimeInForeground -= appUsage?.timeInForeground ?: 0
                currentAppLaunches -= appUsage?.launches ?: 0L
            }

            // An entry is created only when bytes or usage changed.
            if (hasChangedBytes(totalBytesIn, totalBytesOut) ||
                hasChangedIn(currentAppTimeInForeground, currentAppLaunches)
            ) {
                val appUsageEntry = createAppUsage(
                    appKeyUid,
                    currentAppUsage.appName,
                    currentAppUsage.packageName,
                    hasUsageStatsPermission()
                )

                // Update usage
                if (sameDay) {
                    appUsageEntry.addAppUsage(currentAppTimeInForeground, currentAppLaunches)
                } else {
                    appUsageEntry.setAppUsage(currentAppTimeInForeground, currentAppLaunches)
                }

                // Update consumption
                when (lastData.connection) {
                    ConnectionType.WIFI -> appUsageEntry.addWifiConsumption(totalBytesIn, totalBytesOut)
                    ConnectionType.MOBILE -> appUsageEntry.addMobileConsumption(totalBytesIn, totalBytesOut)
                    ConnectionType.ROAMING -> appUsageEntry.addBackgroundConsumption(totalBytesIn, totalBytesOut)
                    else -> {

                    }
                }
            }
        }
    }

    override fun getLastData(): AppUsageData = lastData

    interface AppUsageData : AppConsumptionCollector.LastConsumptionData {
        val connectionsMap: Map<Int, AppUsageSource.AppUsage>
            get() = emptyMap()
    }

    class AppUsageSnapshot(
            lastData: AppUsageData,
            sdkSubscription: SdkSubscription,
            currentAppUsageRepository: AppUsageSource<AppUsageEntry>,
            dataConnectionIdentifier: EventSource2<ConnectionType>,
            wifiIdentifier: EventSource2<ExpirableBssid>,
            profiledLocationEventGetter: StatusProvider<LocationProvider>,
            networkEventGetter: SnapshotSource<NetworkInfo2>,
            simConnectionStatusEventGetter: SnapshotSource<SdkDataSource>,
            telephonyRepository: TelephonyRepository
    ) : AppUsageData {

        /**
         * The time is captured once, so datetime always returns the same instant.
         */
        private val dateMillis: Long = WeplanDateUtils.now().millis

        override val datetime: WeplanDate
            get() = WeplanDate(dateMillis)

        override val connectionsMap: Map<Int, AppUsageSource.AppUsage> =
            currentAppUsageRepository.getAppUsage()

        override val networkType: Network2 = networkEventGetter.createSnapshot(sdkSubscription)?.getNetwork() ?: Network2.NETWORK_TYPE_UNASSIGNED

        private val isDefaultCell: Boolean = dataConnectionIdentifier.getCurrentData()?.getDefaultCellInfo() ?: false

        override val wifiData: CompositeStatus? = wifiIdentifier.getCurrentData()

        override val simConnectionStatus: SimNetworkSnapshot = simConnectionStatusEventGetter.createSnapshot(sdkSubscription) ?: SimNetworkSnapshot.UnknownSimNetworkSnapshot

        // Current primary cell if available, otherwise the cell of the last data
        override val cellData: CellSnapshot? =
            telephonyRepository.getCellEnvironment()?.primaryCell
                ?.withLocation(profiledLocationEventGetter.getCurrentData()?.getLocation())
                ?: lastData.cellData?.withLocation(profiledLocationEventGetter.getCurrentData()?.getLocation())

        /**
         * Falls back to UNKNOWN, which gets no bytes in updateConsumption.
         */
        override val connection: ConnectionType = dataConnectionIdentifier.getCurrentData() ?: ConnectionType.UNKNOWN
    }
}
