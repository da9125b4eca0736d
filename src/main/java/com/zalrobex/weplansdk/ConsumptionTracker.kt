/*
 * Turns cumulative per-app counters into per-call increments and hands them to listeners. Each
 * updateConsumption call builds a CurrentDataImpl snapshot that reads today's mobile, Wi-Fi and
 * usage-stats totals, plus network, connection, tethering and cell state, once. For each enabled
 * ConsumptionSource it subtracts the baseline given by the stored previous snapshot and adds the
 * differences that pass a check into appConsumptions. Listeners are notified next, and only then
 * is the new snapshot stored through lastDataManager, so the next call diffs against it. lastData
 * is read from lastDataManager only once, when the tracker is built.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.date.WeplanInterval
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.AppConsumptionCollector.AppConsumption
import com.zalrobex.weplansdk.AppConsumptionCollector.ConsumptionListener
import com.zalrobex.weplansdk.AppConsumptionCollector.ConsumptionSource
import com.zalrobex.weplansdk.StatsAggregator.AggregationPeriod

/**
 * Only sources listed in options are read or reported, and the same list is handed to every
 * CurrentDataImpl so that disabled sources are not even queried.
 */
class ConsumptionTracker(
    private val sdkSubscription: SdkSubscription,
    private val telephonyRepository: TelephonyRepository,
    private val eventDetectorProvider: EventHub,
    private val internetAppsInternetConsumption: DataConsumptionRepository,
    private val usageAppsInternetConsumption: StatsAggregator,
    private val tetheringRepository: TetheringData,
    private val lastDataManager : LastDataStore<CurrentData>,
    private val options : List<ConsumptionSource>
) : AppConsumptionCollector {

    // Per-app totals read since the start of the day, plus the totals to diff a newer snapshot against
    interface CurrentData: AppConsumptionCollector.LastConsumptionData {

        /**
         * The defaults form an empty baseline. An implementation that keeps them makes every app's
         * full current total count as its delta: an app at 1500 bytes against an empty map yields
         * 1500.
         */
        fun getMobileDataDelta(currentData: CurrentData): Map<Int, TrafficCounters> {
            return hashMapOf()
        }

        val mobileData: Map<Int, TrafficCounters>
            get() = hashMapOf()

        val mobileStartDate: WeplanDate
            get() = WeplanDate()

        fun getWifiDataDelta(currentData: CurrentData): Map<Int, TrafficCounters> {
            return hashMapOf()
        }

        fun getUsageDataDelta(currentData: CurrentData): Map<Int, TimeWindow> {
            return hashMapOf()
        }

        val wifiData: Map<Int, TrafficCounters>
            get() = hashMapOf()

        val wifiStartDate: WeplanDate
            get() = WeplanDate()

        val usageData: Map<Int, TimeWindow>
            get() = hashMapOf()

        val usageStartDate: WeplanDate
            get() = WeplanDate()
    }

    // With nothing stored yet, the interface defaults serve as an empty baseline
    override val lastData : CurrentData = lastDataManager.get() ?: object : CurrentData {}
    /**
     * Passed whole to onCellConsumptionUpdated; the report methods add into it through
     * getOrCreateAppConsumption.
     */
    override val appConsumptions : MutableMap<Int, AppConsumption> = HashMap()

    // The cycle runs from the last snapshot (or midnight, if later) to now
    override val cycleId: Long
        get() = getElapsedTimeToday()

    /**
     * Listeners kept here are notified on every later updateConsumption call, alongside the
     * per-call listener, which is not stored.
     */
    private val consumptionListeners = ArrayList<ConsumptionListener>()

    override fun addConsumptionListener(consumptionListener: ConsumptionListener) {
        consumptionListeners.add(consumptionListener)
    }

    /**
     * Steps run in a fixed order: snapshot, per-source reports, cell callback, then persisting the
     * snapshot and the general callback.
     */
    fun updateConsumption(consumptionListener: ConsumptionListener) {
        val currentData = CurrentDataImpl(
            lastData = lastData,
            sdkSubscription = sdkSubscription,
            internetAppsInternetConsumption = internetAppsInternetConsumption,
            usageAppsInternetConsumption = usageAppsInternetConsumption,
            dataConnectionIdentifier = eventDetectorProvider.networkStream,
            wifiIdentifier = eventDetectorProvider.getStream(TriggerEvent.SdkCompositeStatusEvent),
            profiledLocationEventGetter = eventDetectorProvider.cellStream,
            networkEventGetter = eventDetectorProvider.callStatusStream,
            simConnectionStatusEventGetter = eventDetectorProvider.screenStateStream,
            tetheringRepository = tetheringRepository,
            telephonyRepository = telephonyRepository,
            options = options
        )

        // Mobile bytes go down one of two paths chosen by currentData.isValid(), which
        // CurrentDataImpl answers with its roaming flag.
        if(isOptionEnabled(ConsumptionSource.MOBILE_DATA)) {
            when {
                // When isValid is true, the bytes are recorded through addBackgroundConsumption
                // instead of addMobileConsumption.
                currentData.isValid() -> reportMobileConsumptionFallback(
                    currentData
                )
                else -> reportMobileConsumption(
                    currentData
                )
            }
        }

        if(isOptionEnabled(ConsumptionSource.WIFI_DATA)) {
            reportWifiConsumption(
                currentData
            )
        }

        if(isOptionEnabled(ConsumptionSource.USAGE_STATS)) {
            reportUsageStatsConsumption(
                currentData
            )
        }

        // The listener gets the cell update only when a network type is known, some consumption
        // exists and none of it is invalid. applyTetheringStatus runs before buildCellSnapshot
        // reads lastData.
        if(hasNetworkType() && appConsumptions.isNotEmpty() && !appConsumptions.containsInvalidConsumption()){
            applyTetheringStatus()
            // A null snapshot only skips the cell callback; the snapshot is still stored and
            // onConsumptionUpdated still fires.
            buildCellSnapshot(lastData)?.let { usageStatus ->
                (consumptionListeners + consumptionListener).forEach { it.onCellConsumptionUpdated(usageStatus, appConsumptions) }
            }
        }

        // This must follow the report methods, because each of them reads lastDataManager.get() as
        // the previous snapshot; storing first would diff the snapshot against itself.
        lastDataManager.update(currentData)
        (consumptionListeners + consumptionListener).forEach { it.onConsumptionUpdated() }
    }

    private fun isOptionEnabled(option: ConsumptionSource): Boolean {
        return options.contains(option)
    }

    private fun reportWifiConsumption(currentData: CurrentData) {
        // The previous snapshot returns either its own Wi-Fi map or an empty one if the counters
        // restarted; no stored snapshot also gives an empty map.
        val wifiDataDelta = lastDataManager.get()?.getWifiDataDelta(currentData).orEmpty()
        currentData.wifiData.values.map {
            // A uid missing from the baseline subtracts 0. For example, current bytesIn 1500
            // against previous 1000 gives 500, and a new app at 300 gives 300.
            val prevData = wifiDataDelta[it.radioInfo.uid]
            AppDeltaConsumption(
                originalInfo = it,
                bytesIn = it.bytesIn - (prevData?.bytesIn ?: 0L),
                bytesOut = it.bytesOut - (prevData?.bytesOut ?: 0L)
            )
        }.filter {
            // Only entries that pass hasConsumptionBytes reach getOrCreateAppConsumption.
            hasConsumptionBytes(it.bytesIn, it.bytesOut)
        }.forEach { wifiApp ->
            getOrCreateAppConsumption(
                uid = wifiApp.originalInfo.radioInfo.uid,
                appName = wifiApp.originalInfo.radioInfo.appName,
                packageName = wifiApp.originalInfo.radioInfo.packageName,
                usageStatsEnabled = true
            ).addWifiConsumption(
                wifiApp.bytesIn,
                wifiApp.bytesOut
            )

        }

    }

    private fun reportUsageStatsConsumption(currentData: CurrentData) {
        // Unlike the byte maps, the previous snapshot may query the aggregator again when the
        // usage period has changed.
        val usageDataDelta = lastDataManager.get()?.getUsageDataDelta(currentData).orEmpty()
        currentData.usageData.values.map { usageConsumption ->
            val prevData = usageDataDelta[usageConsumption.subscriptionInfo.uid]
            // A null sessionId counts as 0. Launches are the difference between sessionIds, so 7
            // now against 5 before gives 2 launches.
            AppTimeDeltaConsumption(
                originalInfo = usageConsumption,
                launches = (usageConsumption.sessionId ?: 0) - (prevData?.sessionId ?: 0),
                timeUsageInMillis = usageConsumption.elapsed - (prevData?.elapsed ?: 0L)
            )
        }.filter {
            hasLaunchesOrUsage(it.launches, it.timeUsageInMillis)
        }.forEach {
            getOrCreateAppConsumption(
                uid = it.originalInfo.subscriptionInfo.uid,
                appName = it.originalInfo.subscriptionInfo.appName,
                packageName = it.originalInfo.subscriptionInfo.packageName,
                usageStatsEnabled = true
            ).addAppUsage(it.launches, it.timeUsageInMillis)
        }
    }

    /**
     * Used when isValid is false; the same per-uid subtraction as for Wi-Fi, with the result added
     * as mobile consumption.
     */
    private fun reportMobileConsumption(currentData: CurrentData) {
        val mobileDataDelta = lastDataManager.get()?.getMobileDataDelta(currentData).orEmpty()
        currentData.mobileData.values.map { appDataDelta ->
            val deltaConsumption = mobileDataDelta[appDataDelta.radioInfo.uid]
            AppDeltaConsumption(
                originalInfo = appDataDelta,
                bytesIn = appDataDelta.bytesIn - (deltaConsumption?.bytesIn
                    ?: 0L),
                bytesOut = appDataDelta.bytesOut - (deltaConsumption?.bytesOut ?: 0L)
            )
        }.filter {
            hasConsumptionBytes(it.bytesIn, it.bytesOut)
        }.forEach { mobileData ->
            getOrCreateAppConsumption(
                uid = mobileData.originalInfo.radioInfo.uid,
                appName = mobileData.originalInfo.radioInfo.appName,
                packageName = mobileData.originalInfo.radioInfo.packageName,
                usageStatsEnabled = true
            ).addMobileConsumption(
                mobileData.bytesIn,
                mobileData.bytesOut
            )

        }
    }

    /**
     * Computes exactly the same mobile delta as reportMobileConsumption, but records it as
     * background consumption.
     */
    private fun reportMobileConsumptionFallback(
        currentData: CurrentData
    ) {
        val mobileDataDelta = lastDataManager.get()?.getMobileDataDelta(currentData).orEmpty()
        currentData.mobileData.values.map { mobileData ->
            val prevData = mobileDataDelta[mobileData.radioInfo.uid]
            AppDeltaConsumption(
                originalInfo = mobileData,
                bytesIn = mobileData.bytesIn - (prevData?.bytesIn
                    ?: 0L),
                bytesOut = mobileData.bytesOut - (prevData?.bytesOut ?: 0L)
            )
        }.filter {
            hasConsumptionBytes(it.bytesIn, it.bytesOut)
        }.forEach {
            getOrCreateAppConsumption(
                uid = it.originalInfo.radioInfo.uid,
                appName = it.originalInfo.radioInfo.appName,
                packageName = it.originalInfo.radioInfo.packageName,
                usageStatsEnabled = true
            ).addBackgroundConsumption(
                it.bytesIn,
                it.bytesOut
            )
        }
    }

    /**
     * Every value is read once in the constructor, so one instance is a fixed snapshot of a single
     * moment; later calls on it compare against other snapshots without reading the sources again.
     */
    class CurrentDataImpl(lastData: CurrentData,
                          sdkSubscription: SdkSubscription,
                          internetAppsInternetConsumption: DataConsumptionRepository,
                          private val usageAppsInternetConsumption: StatsAggregator,
                          dataConnectionIdentifier: StatusProvider<ConnectionType>,
                          wifiIdentifier: StatusProvider<CompositeStatus>,
                          profiledLocationEventGetter: StatusProvider<LocationProvider>,
                          networkEventGetter: SnapshotSource<NetworkInfo2>,
                          simConnectionStatusEventGetter: SnapshotSource<SdkDataSource>,
                          tetheringRepository: TetheringData,
                          telephonyRepository: TelephonyRepository,
                          private val options : List<ConsumptionSource>
    ) : CurrentData {

        /**
         * Runs from the start of today to now; only the start is passed to the consumption
         * queries.
         */
        private val interval = createUsageInterval()

        private val startDate = interval.startDateTime
        private val endDate = interval.endDateTime
        /**
         * Captured once so that datetime returns the same instant on every read.
         */
        private val nowMillis = WeplanDateUtils.nowMillis()
        override val datetime: WeplanDate
            get() = WeplanDate(nowMillis)

        override val mobileData: Map<Int, TrafficCounters>
        override val mobileStartDate: WeplanDate

        override val wifiData: Map<Int, TrafficCounters>
        override val wifiStartDate: WeplanDate

        override val usageData: Map<Int, TimeWindow>
        override val usageStartDate: WeplanDate

        /**
         * Falls back to NETWORK_TYPE_UNASSIGNED when no snapshot is available for the
         * subscription.
         */
        override val networkType: NetworkType = networkEventGetter.createSnapshot(sdkSubscription)?.network
            ?: NetworkType.NETWORK_TYPE_UNASSIGNED
        /**
         * False when the connection provider has no current data.
         */
        private val isRoaming: Boolean = dataConnectionIdentifier.getCurrentData()?.isRoaming ?: false
        override fun isValid(): Boolean = isRoaming
        /**
         * Queries the provider a second time, separately from isRoaming, and falls back to
         * UNKNOWN.
         */
        override val connection: ConnectionType = dataConnectionIdentifier.getCurrentData() ?: ConnectionType.UNKNOWN
        override val location: CompositeStatus? = wifiIdentifier.getCurrentData()
        override val simConnectionStatus: SimNetworkSnapshot = simConnectionStatusEventGetter.createSnapshot(sdkSubscription) ?: SimNetworkSnapshot.UnknownSimNetworkSnapshot
        override val tetheringStatus: TetheringType = tetheringRepository.tetheringStatus
        // Falls back to the previous cell when no primary cell is available now
        override val cellData: CellSnapshot? = telephonyRepository.getCellEnvironment()?.primaryCell?.let { primaryCell ->
            primaryCell.toLocatedCell(profiledLocationEventGetter.getCurrentData()?.location)
        } ?: lastData.cellData?.let { primaryCell ->
            primaryCell.withLocation(profiledLocationEventGetter.getCurrentData()?.location)
        }

        /**
         * Runs after the property initializers above, so startDate and options are already set. A
         * disabled source gets an empty map and a start date of today's midnight.
         */
        init {
            if(isOptionEnabled(ConsumptionSource.MOBILE_DATA)){
                val mobileConsumption = internetAppsInternetConsumption.getMobileDataConsumption(startDate)
                mobileData = mobileConsumption.appConsumptionMap
                mobileStartDate = mobileConsumption.dateStart
            }else{
                mobileData = emptyMap()
                mobileStartDate = WeplanDateUtils.now().withTimeAtStartOfDay()
            }

            if(isOptionEnabled(ConsumptionSource.WIFI_DATA)){
                val wifiConsumption = internetAppsInternetConsumption.getWifiDataConsumption(startDate)
                wifiData = wifiConsumption.appConsumptionMap
                wifiStartDate = wifiConsumption.dateStart
            }else{
                wifiData = emptyMap()
                wifiStartDate = WeplanDateUtils.now().withTimeAtStartOfDay()
            }

            if(isOptionEnabled(ConsumptionSource.USAGE_STATS)){
                // Daily aggregation from today's midnight; its dateStart becomes usageStartDate,
                // which the usage delta compares.
                val usageStats = usageAppsInternetConsumption.aggregate(startDate, AggregationPeriod.Daily)
                usageData = usageStats.statsMap
                usageStartDate =  usageStats.dateStart
            }else{
                usageData = emptyMap()
                usageStartDate = WeplanDateUtils.now(false).withTimeAtStartOfDay()
            }
        }

        /**
         * The two now() calls are made separately, so the end may be a few milliseconds after the
         * instant the start was taken from.
         */
        private fun createUsageInterval(): WeplanInterval {
            val startDate = WeplanDateUtils.now().withTimeAtStartOfDay()
            val endDate = WeplanDateUtils.now()
            return WeplanInterval(startDate, endDate)
        }

        private fun isOptionEnabled(option: ConsumptionSource): Boolean {
            return options.contains(option)
        }

       /**
        * True only when the given start date is strictly later than this snapshot's; equal dates
        * keep the stored map as the baseline.
        */
       private fun isMobileExpired(startDate: WeplanDate): Boolean {
            return startDate.isAfter(mobileStartDate)
        }

        /**
         * Compares by millis inequality, so a start date that moved earlier also counts as a
         * change.
         */
        private fun isUsageDateChanged(usageStartDate: WeplanDate): Boolean {
            return usageStartDate.millis != this.usageStartDate.millis
        }

        /**
         * Same strict comparison as isMobileExpired, applied to the Wi-Fi start date.
         */
        private fun isWifiExpired(startDate: WeplanDate): Boolean {
            return startDate.isAfter(wifiStartDate)
        }

        // An empty map means the counters started a new period, so the whole current amount counts
        override fun getWifiDataDelta(currentData: CurrentData): Map<Int, TrafficCounters> {
            return if (isWifiExpired(currentData.wifiStartDate)) emptyMap() else wifiData
        }

        /**
         * Called on the previous snapshot. If the dates match, its stored usage map is the
         * baseline; otherwise the aggregator is asked again from one millisecond after the current
         * usageStartDate.
         */
        override fun getUsageDataDelta(currentData: CurrentData): Map<Int, TimeWindow> {
            Logger.debug("Usage expiration dates -> Last: $usageStartDate, Current: ${currentData.usageStartDate}, expired: ${isUsageDateChanged(currentData.usageStartDate)}")
            return if (!isUsageDateChanged(currentData.usageStartDate))
                usageData
            else usageAppsInternetConsumption.aggregate(currentData.usageStartDate.plusMillis(1), AggregationPeriod.Daily).statsMap
        }

        /**
         * With the previous start at midnight and the current one also at midnight, the stored map
         * is returned; a later current start returns an empty map, so whole totals count.
         */
        override fun getMobileDataDelta(currentData: CurrentData): Map<Int, TrafficCounters> {
            return if (isMobileExpired(currentData.mobileStartDate)) emptyMap() else mobileData
        }

    }

    /**
     * Keeps the source counters so that the uid, app name and package name can be read after the
     * subtraction.
     */
    private data class AppDeltaConsumption(val originalInfo: TrafficCounters, val bytesIn: Long, val bytesOut: Long)

    /**
     * Time-based counterpart of AppDeltaConsumption, holding the launch and millisecond
     * differences for one usage-stats entry.
     */
    private data class AppTimeDeltaConsumption(val originalInfo: TimeWindow, val launches: Int, val timeUsageInMillis: Long)
}
