/*
 * Computes per-app traffic and usage deltas between a stored snapshot and a fresh one, and reports
 * them to listeners. At construction, the previous snapshot is loaded from lastDataManager and a
 * new AppUsageSnapshot is taken, so each instance compares one fixed pair. consumeUsage drives the
 * cycle. updateConsumption fills the shared connections map, then the cell and consumption
 * callbacks fire. Last, the new snapshot is persisted as the baseline for the next instance.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

internal class AppUsageConsumer(
        sdkSubscription: SdkSubscription,
        eventDetectorProvider: EventHub,
        currentAppUsageRepository: AppUsageSource<AppUsageSource.AppUsage>,
        private val lastDataManager: LastDataStore<AppUsageData>,
        private val telephonyRepository: TelephonyRepository,
        private val hasUsageStatsPermission: () -> Boolean
) : AppConsumptionCollector {

    /**
     * Both snapshots are fixed at construction, so repeated calls on one instance compare the same
     * pair.
     */
    // With nothing stored yet, the interface defaults serve as an empty baseline
    override val lastData: AppUsageData = lastDataManager.get() ?: object : AppUsageData {}
    /**
     * Per-uid accumulated consumption, filled by updateConsumption and exposed as appConsumptions;
     * it starts empty for each instance.
     */
    private val connections: HashMap<Int, AppConsumptionCollector.AppConsumption> = hashMapOf()

    // The cycle runs from the last snapshot (or midnight, if later) to now
    override val cycleId: Long
        get() = getElapsedTimeToday()

    private val consumptionListeners = ArrayList<AppConsumptionCollector.ConsumptionListener>()

    override fun addConsumptionListener(consumptionListener: AppConsumptionCollector.ConsumptionListener) {
        consumptionListeners.add(consumptionListener)
    }
    /**
     * Declared after lastData, so property initializers run in order and lastData is already set
     * when passed in here.
     */
    private val newData: AppUsageData = AppUsageSnapshot(
            lastData = lastData,
            sdkSubscription = sdkSubscription,
            currentAppUsageRepository = currentAppUsageRepository,
            dataConnectionIdentifier = eventDetectorProvider.networkStream,
            wifiIdentifier = eventDetectorProvider.getStream(TriggerEvent.SdkCompositeStatusEvent),
            profiledLocationEventGetter = eventDetectorProvider.cellStream,
            networkEventGetter = eventDetectorProvider.callStatusStream,
            simConnectionStatusEventGetter = eventDetectorProvider.screenStateStream,
            telephonyRepository = telephonyRepository
    )

    /**
     * Deltas are computed only when hasNetworkType() holds, but in every case the new snapshot is
     * stored and every listener gets onConsumptionUpdated, so the baseline keeps advancing even
     * when nothing is reported.
     */
    fun consumeUsage(consumptionListener: AppConsumptionCollector.ConsumptionListener) {
        if (hasNetworkType()) {
            updateConsumption()
            if (!appConsumptions.containsInvalidConsumption()) {
                applyTetheringStatus()
                val consumption = appConsumptions
                if(consumption.isNotEmpty()) {
                    // Cell callbacks fire only when buildCellSnapshot returns non-null for the
                    // previous data, tying the traffic to the cell seen when the interval began.
                    buildCellSnapshot(lastData)?.let { cellSnapshot ->
                        (consumptionListeners + consumptionListener).forEach {
                            it.onCellConsumptionUpdated(cellSnapshot, consumption)
                        }
                    }
                }
            } else { // Reset
                // When some consumption is invalid, stored data is cleared instead of reporting.
                lastDataManager.clear()
            }
        }
        // Update only if is enable or not for the next time
        lastDataManager.update(newData)
        (consumptionListeners + consumptionListener).forEach { it.onConsumptionUpdated() }
    }

    /**
     * Returns the backing map itself, so callers see and can modify the same entries.
     */
    override val appConsumptions: MutableMap<Int, AppConsumptionCollector.AppConsumption>
        get() = connections

    private fun updateConsumption() {
        // Only the day of year is compared; byte counters are always differenced, while launches
        // and foreground time depend on this flag.
        val sameDay = lastData.datetime.dayOfYear() == newData.datetime.dayOfYear()

        newData.connectionsMap.forEach { (appKeyUid, currentAppUsage) ->
            val appUsage = lastData.connectionsMap[appKeyUid]

            // Example: previous bytesIn 1000 and current 1500 give 500; an app missing from the
            // previous snapshot contributes its full current counter.
            val totalBytesIn = currentAppUsage.bytesIn - (appUsage?.bytesIn ?: 0L)
            val totalBytesOut = currentAppUsage.bytesOut - (appUsage?.bytesOut ?: 0L)

            var currentAppTimeInForeground = currentAppUsage.usageTime
            var currentAppLaunches = currentAppUsage.launches

            if (sameDay) {
                currentAppTimeInForeground -= appUsage?.usageTime ?: 0L
                currentAppLaunches -= appUsage?.launches ?: 0
            }

            // Apps with neither a byte delta nor launches or usage time are skipped, so no entry
            // is created for them.
            if (hasConsumptionBytes(totalBytesIn, totalBytesOut) ||
                hasLaunchesOrUsage(currentAppLaunches, currentAppTimeInForeground)
            ) {
                val appUsageEntry = getOrCreateAppConsumption(
                    appKeyUid,
                    currentAppUsage.appName,
                    currentAppUsage.packageName,
                    hasUsageStatsPermission()
                )

                // Update usage
                if (sameDay) {
                    // On the same day the delta is added to the entry; on a different day the
                    // current undifferenced values replace its usage.
                    appUsageEntry.addAppUsage(currentAppLaunches, currentAppTimeInForeground)
                } else {
                    appUsageEntry.setAppUsage(currentAppLaunches, currentAppTimeInForeground)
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

    /**
     * Members not overridden fall back to interface defaults, which gives the empty baseline in
     * lastData an empty connections map.
     */
    interface AppUsageData : AppConsumptionCollector.LastConsumptionData {
        val connectionsMap: Map<Int, AppUsageSource.AppUsage>
            get() = emptyMap()
    }

    /**
     * Every value is read once during construction, so the snapshot does not change afterwards;
     * lastData serves only as the cell fallback.
     */
    class AppUsageSnapshot(
            lastData: AppUsageData,
            sdkSubscription: SdkSubscription,
            currentAppUsageRepository: AppUsageSource<AppUsageSource.AppUsage>,
            dataConnectionIdentifier: EventSource2<ConnectionType>,
            wifiIdentifier: EventSource2<CompositeStatus>,
            profiledLocationEventGetter: StatusProvider<LocationProvider>,
            networkEventGetter: SnapshotSource<NetworkInfo2>,
            simConnectionStatusEventGetter: SnapshotSource<SdkDataSource>,
            telephonyRepository: TelephonyRepository
    ) : AppUsageData {

        private val dateMillis: Long = WeplanDateUtils.now().millis

        override val datetime: WeplanDate
            get() = WeplanDate(dateMillis)

        override val connectionsMap: Map<Int, AppUsageSource.AppUsage> =
            currentAppUsageRepository.getAppUsages()

        override val networkType: NetworkType = networkEventGetter.createSnapshot(sdkSubscription)?.network ?: NetworkType.NETWORK_TYPE_UNASSIGNED

        private val isDefaultCell: Boolean = dataConnectionIdentifier.getCurrentData()?.isRoaming ?: false

        override val location: CompositeStatus? = wifiIdentifier.getCurrentData()

        override val simConnectionStatus: SimNetworkSnapshot = simConnectionStatusEventGetter.createSnapshot(sdkSubscription) ?: SimNetworkSnapshot.UnknownSimNetworkSnapshot

        // Current primary cell if available, otherwise the cell of the last data
        override val cellData: CellSnapshot? =
            telephonyRepository.getCellEnvironment()?.primaryCell
                ?.toLocatedCell(profiledLocationEventGetter.getCurrentData()?.location)
                ?: lastData.cellData?.withLocation(profiledLocationEventGetter.getCurrentData()?.location)

        /**
         * UNKNOWN here means the next cycle's bytes, charged by this connection, land in no
         * bucket.
         */
        override val connection: ConnectionType = dataConnectionIdentifier.getCurrentData() ?: ConnectionType.UNKNOWN
    }
}
