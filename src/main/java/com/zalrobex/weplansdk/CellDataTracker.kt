/*
 * Turns usage readings into per-cell traffic snapshots for one SIM subscription and hands them to
 * registered listeners. notifyEvent filters incoming events, then onUsageEvent asks UsageTracker
 * for readings; each reading gets a signal range, an optional Wi-Fi range and a reconnection flag
 * before it is wrapped in CellUsageEvent and sent to every listener. The last roaming status and
 * NR state are kept between calls to spot coverage changes. The cell id history and the previous
 * reading are kept to spot returns to a cell already seen.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

class CellDataTracker(
    private val sdkSubscription: SdkSubscription,
    private val datableInfoAggregationRepository: DatableDateSource,
    private val cellDataSettingsRepository: SignalRangeRepository,
    telephonyRepository: TelephonyRepository,
    context: Context
) : Subscriber<CellTrafficSnapshot> {

    /**
     * Last roaming status seen in a coverage event; it starts as Unknown, so the first coverage
     * event reporting any other status counts as a change.
     */
    private var dataRoamingStatus: RoamingType = RoamingType.Unknown

    private val cellIdHistory: CellIdHistory = CellIdHistory()
    /**
     * Reading from the previous callback, which the next reading is compared against to detect
     * reconnections; null until the first reading arrives.
     */
    private var lastUsage: UsageTrackingEvent? = null
    /**
     * usageReader below reads this property while the tracker is being constructed, so the lazy
     * holder is in practice created together with the tracker.
     */
    private val lastDataHolder: LastDataHolder by lazy { LastDataHolder() }

    /**
     * The same lastDataHolder instance is passed in here; this class reads it nowhere else.
     */
    private val usageReader = UsageTracker(
        sdkSubscription,
        telephonyRepository,
        lastDataHolder,
        context.getDataConnectivityRepository(),
        context.repositoryProvider())

    /**
     * Last NR state seen in a coverage event; it starts as None and is compared with each new
     * state in hasNetworkChanged.
     */
    private var nrState: CoverageStatus = CoverageStatus.None
    /**
     * Null events are dropped. A CellCoverageInfo only leads to a reading when roaming or NR state
     * changed, and any other event always does.
     */
    override fun notifyEvent(event: Any?) {
        if (event != null && shouldProcess(event)) {
            onUsageEvent(event)
        }
    }

    /**
     * Each snapshot goes to these listeners, together with this subscription, in the order they
     * were added.
     */
    private val snapshotListeners = mutableListOf<SnapshotListener2<CellTrafficSnapshot>>()

    /**
     * The snapshots carry no trigger, so the one set by the collector is not kept.
     */
    override fun setTrigger(trigger: Trigger) {}

    /**
     * A listener already present by equals is ignored, so each one is notified at most once per
     * snapshot.
     */
    override fun addSnapshotListener(snapshotListener: SnapshotListener2<CellTrafficSnapshot>) {
        if (snapshotListeners.contains(snapshotListener).not()) {
            snapshotListeners.add(snapshotListener)
        }
    }

    /**
     * The CellCoverageInfo branch also overwrites the stored roaming and NR state, so it must run
     * exactly once per event.
     */
    private fun shouldProcess(event: Any): Boolean {
        return when(event) {
            is CellCoverageInfo -> {
                hasNetworkChanged(event)
            }
            else -> true
        }
    }

    /**
     * The new values are always stored before the comparison. Example: stored Unknown and None,
     * and an event giving roaming X with NR None returns true; the same event again returns false.
     */
    private fun hasNetworkChanged(cellCoverage: CellCoverageInfo): Boolean {
        val previousRoamingStatus = dataRoamingStatus
        this.dataRoamingStatus = resolveDataRoaming(cellCoverage)

        val previousNrState = nrState
        this.nrState = cellCoverage.nrState
        return (previousNrState != nrState) || (previousRoamingStatus != dataRoamingStatus)
    }

    /**
     * Data subscriptions and inactive subscriptions use the data roaming status; an active
     * subscription that is not the data one uses voice roaming.
     */
    private fun resolveDataRoaming(cellCoverage: CellCoverageInfo) = when {
        sdkSubscription.isDataSubscription -> cellCoverage.dataRoaming
        !sdkSubscription.isActive -> cellCoverage.dataRoaming
        else -> cellCoverage.voiceRoaming
    }

    /**
     * A reconnection is a move to a cell id that is already in the history but differs from the
     * previous reading's. Example: history [A], previous A, now B: B is unseen, gets recorded, so
     * false. Next A: A is known and differs from B, so true. A again: same cell, so false. With no
     * previous reading it returns false without recording the cell.
     */
    private fun isReconnection(networkUsage: UsageTrackingEvent, previousUsageSnapshot: UsageTrackingEvent?): Boolean {
        return if (previousUsageSnapshot == null) {
            false
        } else {
            val containedInHistory = cellIdHistory.containsCellId(networkUsage)
            val anotherCellId = networkUsage.cellData?.cellId != previousUsageSnapshot.cellData?.cellId

            // Only unseen ids are recorded, which keeps the list free of duplicates; a missing
            // cell id is stored as null and matches later readings that also lack one.
            if (containedInHistory.not()) {
                cellIdHistory.addCellId(networkUsage)
            }

            if (containedInHistory && anotherCellId) {
                true
            } else {
                false
            }

        }
    }

    /**
     * The event itself is only carried into CellUsageEvent as the source of its hint; all the work
     * happens in the callback, for each reading it receives.
     */
    private fun onUsageEvent(event: Any?) {
        usageReader.listenForUsage { networkUsage ->
            cellIdHistory.resetIfNewDay(datableInfoAggregationRepository.getDate2(networkUsage))
            // Readings without cell data use the default range from SignalRangeRepository.
            val cellRange = networkUsage.cellData?.let { cellDataSettingsRepository.getRangeByCell(it) } ?: SignalRangeRepository.getDefaultRange()
            // Null when there is no Wi-Fi info or no RSSI; the RSSI is converted to Int for the
            // range lookup.
            val wifiRssiData = networkUsage.wifiInfo?.rssi?.let { wifiRssi ->
                cellDataSettingsRepository.getRangeByWifiRssi(wifiRssi.toInt())
            }

            val isReconnected = isReconnection(networkUsage, lastUsage)
            // The reconnection is only logged here; it reaches listeners as a counter of 1 through
            // CellUsageEvent.
            if (isReconnected) {
                val cellId = networkUsage.cellData?.identity?.nonEncriptedCellId
                Logger.info("Has to increase ReconnectionCounter for CellData $cellId")
            }

            val usageEvent = CellUsageEvent(event, cellRange, wifiRssiData, networkUsage, isReconnected, sdkSubscription.isDataSubscription)
            Logger.info(
                "CellData (${sdkSubscription.carrierName})" +
                    " -> Id: ${usageEvent.cellData?.cellId}, cellDbm: ${usageEvent.cellData?.signalStrength?.dbm}," +
                    " range: ${usageEvent.cellDbmRange} Connection ${usageEvent.connection}," +
                    " BytesIn: ${usageEvent.bytesIn}, BytesOut: ${usageEvent.bytesOut}," +
                    " Reconnected: ${usageEvent.cellReconnectionCounter > 0}, NrState: ${usageEvent.nrState}," +
                    " time: ${usageEvent.getDurationInMillis()}, appForeground: ${usageEvent.getAppHostForegroundDurationInMillis()}," +
                    " appLaunches: ${usageEvent.getAppHostLaunches()}, idleLight: ${usageEvent.getIdleStateLightDurationMillis()}," +
                    " idleDeep: ${usageEvent.getIdleStateDeepDurationMillis()}"
            )

            // Listeners run synchronously inside the callback, before lastUsage moves on to this
            // reading.
            snapshotListeners.forEach { listener ->
                listener.onSnapshot(
                    usageEvent,
                    sdkSubscription
                )
            }
            // Stored last, so the next reading is compared with this one.
            lastUsage = networkUsage
        }
    }

    /**
     * Holds one NetworkSnapshot3 and never returns null: updating with null or clearing puts the
     * shared default back.
     */
    class LastDataHolder : LastDataStore<NetworkSnapshot3> {

        private var lastData: NetworkSnapshot3 = DefaultLastData.DEFAULT

        override fun update(updatedLastData: NetworkSnapshot3?) {
            this.lastData = updatedLastData ?: DefaultLastData.DEFAULT
        }

        override fun get(): NetworkSnapshot3 {
            return lastData
        }

        override fun clear() {
            this.lastData = DefaultLastData.DEFAULT
        }

        /**
         * Default snapshot that reads each value from NetworkSnapshot3.EmptyNetworkSnapshot,
         * except isCallActive and network, which are fixed here.
         */
        private class DefaultLastData : NetworkSnapshot3 {

            private val sourceData = NetworkSnapshot3.EmptyNetworkSnapshot

            override val wifiData: WifiScanResult? get() = sourceData.wifiData
            override val connectionState: DataConnectionState2 get() = sourceData.connectionState
            override val wifiInfo: WifiData? get() = sourceData.wifiInfo
            override val cellData: CellSnapshot? get() = sourceData.cellData
            override val date: WeplanDate get() = sourceData.date
            override val location: LocationReadable? get() = sourceData.location
            override val cellEnvironment: CellEnvironment get() = sourceData.cellEnvironment
            override val secondaryCells: List<Cell<CellIdentity2, CellSignal>> get() = sourceData.secondaryCells
            override val simConnectionStatus: SimNetworkSnapshot get() = sourceData.simConnectionStatus
            override val connection: ConnectionType get() = sourceData.connection
            override val channel: Int get() = sourceData.channel
            override val duplexMode: DuplexType get() = sourceData.duplexMode
            override val dataRoamingStatus: RoamingType get() = sourceData.dataRoamingStatus
            override val callType: CallType get() = sourceData.callType
            override val callStatus: CallStatus get() = sourceData.callStatus
            /**
             * Fixed to true here rather than taken from the empty snapshot.
             */
            override fun isCallActive(): Boolean = true
            override val network: NetworkType = NetworkType.NETWORK_TYPE_UNASSIGNED
            override val bytesIn: Long get() = sourceData.bytesIn
            override val bytesOut: Long get() = sourceData.bytesOut
            override val nrState: CoverageStatus get() = sourceData.nrState
            override val isCarrierAggregationEnabled: Boolean get() = sourceData.isCarrierAggregationEnabled
            override val isGeoReferenced: Boolean get() = sourceData.isGeoReferenced
            override val nrState2: StatusFlags2 get() = sourceData.nrState2

            companion object {
                /**
                 * Single shared instance, so the initial value, a null update and clear all yield
                 * the same object.
                 */
                val DEFAULT = DefaultLastData()
            }
        }

    }

    /**
     * Read-through view of one reading. Most values are fetched from networkUsage on each access,
     * while the ranges, the reconnection flag and the data-subscription flag are fixed at
     * construction.
     */
    private class CellUsageEvent(
        private val event: Any?,
        override val cellDbmRange: IntRange,
        override val wifiRssiRange: IntRange?,
        private val networkUsage: UsageTrackingEvent,
        isReconnectedCell: Boolean,
        override val isDataSubscription: Boolean
    ) : HintProvider, TelephonyEvent {

        /**
         * Turns the reconnection flag into a count for this single reading: 1 if the cell was
         * reconnected, otherwise 0.
         */
        override val cellReconnectionCounter: Int = if (isReconnectedCell) {
            1
        } else {
            0
        }

        // Event class name followed by " (Name)", or by "null" when there is no event
        private val hintLazy by lazy { "${getEventClassName(event)}${event?.let { " (${it.javaClass.simpleName})" }}" }

        /**
         * The hint is built once, on the first call, and reused after that; for an event of class
         * Foo it is "Foo (Foo)".
         */
        override fun getHint(): String {
            return hintLazy
        }

        /**
         * Falls back to "Unknown" when the event is null or reading its class name throws.
         */
        private fun getEventClassName(event: Any?): String {
            return try {
                event?.javaClass?.simpleName ?: "Unknown"
            } catch (ex: Exception) {
                "Unknown"
            }
        }

        override val wifiInfo: WifiData? get() = networkUsage.wifiInfo
        override val bytesIn: Long get() = networkUsage.bytesIn
        override val bytesOut: Long get() = networkUsage.bytesOut
        override val callType: CallType get() = networkUsage.callType
        override val connection: ConnectionType get() = networkUsage.connection
        override val date: WeplanDate get() = networkUsage.date
        override val callStatus: CallStatus get() = networkUsage.callStatus
        override val network: NetworkType get() = networkUsage.network
        override val cellData: CellSnapshot? get() = networkUsage.cellData
        override val secondaryCells: List<Cell<CellIdentity2, CellSignal>> get() = networkUsage.secondaryCells
        override val simConnectionStatus: SimNetworkSnapshot get() = networkUsage.simConnectionStatus
        override val channel: Int get() = networkUsage.channel
        override val duplexMode: DuplexType get() = networkUsage.duplexMode
        override val dataRoamingStatus: RoamingType get() = networkUsage.dataRoamingStatus
        override fun getDurationInMillis(): Long = networkUsage.getDurationInMillis()
        override fun getAppHostForegroundDurationInMillis(): Long = networkUsage.getAppHostForegroundDurationInMillis()
        override fun getAppHostLaunches(): Int = networkUsage.getAppHostLaunches()
        override fun getIdleStateLightDurationMillis(): Long = networkUsage.getIdleStateLightDurationMillis()
        override fun getIdleStateDeepDurationMillis(): Long = networkUsage.getIdleStateDeepDurationMillis()
        override val nrState: CoverageStatus get() = networkUsage.nrState
        override fun getWifiPerformanceStats(): WifiPerformanceStats? = networkUsage.getWifiPerformanceStats()
        override val isCarrierAggregationEnabled: Boolean get() = networkUsage.isCarrierAggregationEnabled
        override val isGeoReferenced: Boolean get() = networkUsage.isGeoReferenced
    }

    /**
     * Cell ids seen since the last reset, used to recognise a return to a cell already known.
     */
    private class CellIdHistory {

        /**
         * Starts at the creation time, so the first resetIfNewDay call clears the list unless its
         * date has exactly the same millis.
         */
        private var lastResetMillis: Long = WeplanDateUtils.nowMillis()
        private val cellIds = mutableListOf<Long?>()

        /**
         * Returns the result of the list add, which isReconnection ignores.
         */
        fun addCellId(networkUsageSnapshot: UsageTrackingEvent): Boolean {
            return cellIds.add(networkUsageSnapshot.cellData?.cellId)
        }

        /**
         * Clears whenever the given date's millis differ from the stored value, not only across
         * calendar days; readings with an equal date keep the history.
         */
        fun resetIfNewDay(currentDate: WeplanDate) {
            if (lastResetMillis != currentDate.millis) {
                cellIds.clear()
                lastResetMillis = currentDate.millis
            }
        }

        fun containsCellId(networkUsageSnapshot: UsageTrackingEvent): Boolean {
            return cellIds.contains(networkUsageSnapshot.cellData?.cellId)
        }

    }


}
