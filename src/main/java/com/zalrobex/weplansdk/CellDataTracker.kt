package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

/**
 * Turns usage readings into CellUsageEvent snapshots and pushes each one to every registered
 * listener. Each snapshot is tagged with signal ranges and whether its cell is a reconnection.
 */
class CellDataTracker(
    private val sdkSubscription: SdkSubscription,
    private val datableInfoAggregationRepository: DatableDateSource,
    private val cellDataSettingsRepository: SignalRangeRepository,
    telephonyRepository: TelephonyRepository,
    context: Context
) : Subscriber<SignalRangeConfig> {

    /**
     * Last seen roaming and NR state. A CellCoverageInfo counts as a change only when it differs
     * from these, and these start as Unknown and None.
     */
    private var dataRoamingStatus: RoamingType = RoamingType.Unknown

    private val cellIdHistory: CellIdHistory = CellIdHistory()
    private var lastUsage: TelephonyEvent? = null
    private val lastDataHolder: LastDataHolder by lazy { LastDataHolder() }

    private val usageReader = UsageTracker(
        sdkSubscription,
        telephonyRepository,
        lastDataHolder,
        getDataConnectivityRepository(context),
        repositoryProvider(context))

    private var nrState: CoverageStatus = CoverageStatus.None
    /**
     * Null events are dropped. Coverage events pass only when NR state or roaming changed; every
     * other event triggers a usage read.
     */
    override fun notifyEvent(event: Any?) {
        if (event != null && shouldProcess(event)) {
            onUsageEvent(event)
        }
    }

    private val snapshotListeners = mutableListOf<SnapshotListener2<SignalRangeConfig>>()

    override fun addSnapshotListener(snapshotListener: SnapshotListener2<SignalRangeConfig>) {
        // Registering the same listener twice is ignored, so it gets each snapshot once.
        if (snapshotListeners.contains(snapshotListener).not()) {
            snapshotListeners.add(snapshotListener)
        }
    }

    private fun shouldProcess(event: Any): Boolean {
        return when(event) {
            is CellCoverageInfo -> {
                hasNetworkChanged(event)
            }
            else -> true
        }
    }

    /**
     * Both stored fields are updated before the comparison, so every coverage event refreshes them
     * even when it is then dropped.
     */
    private fun hasNetworkChanged(cellCoverage: CellCoverageInfo): Boolean {
        val previousRoamingStatus = dataRoamingStatus
        this.dataRoamingStatus = resolveDataRoaming(cellCoverage)

        val previousNrState = nrState
        this.nrState = cellCoverage.getNrState()
        return (previousNrState != nrState) || (previousRoamingStatus != dataRoamingStatus)
    }

    /**
     * Data and inactive subscriptions use data roaming; any other subscription uses
     * getRoamingStatus.
     */
    private fun resolveDataRoaming(cellCoverage: CellCoverageInfo) = when {
        sdkSubscription.isDataSubscription -> cellCoverage.getDataRoamingStatus()
        !sdkSubscription.isActive -> cellCoverage.getDataRoamingStatus()
        else -> cellCoverage.getRoamingStatus()
    }

    /**
     * A reconnection is a cell id already seen since the last reset that differs from the previous
     * snapshot's cell. If the first snapshot is A and the sequence then runs B, C, B, only the
     * final B is a reconnection. The very first call returns false and records nothing.
     */
    private fun isReconnection(networkUsage: TelephonyEvent, previousUsageSnapshot: TelephonyEvent?): Boolean {
        return if (previousUsageSnapshot == null) {
            false
        } else {
            val containedInHistory = cellIdHistory.containsCellId(networkUsage)
            val anotherCellId = networkUsage.getCellData().cellId != previousUsageSnapshot.getCellData().cellId

            // Containment is checked before adding, so a cell's first appearance is never a
            // reconnection.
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

    private fun onUsageEvent(event: Any?) {
        usageReader.listenForUsage { networkUsage ->
            cellIdHistory.resetIfNewDay(datableInfoAggregationRepository.getDate2(networkUsage))
            val cellRange = cellDataSettingsRepository.getRangeByCell(networkUsage.getCellData())
            // Null when the snapshot has no Wi-Fi RSSI.
            val wifiRssiData = networkUsage.getWifiInfo()?.rssi?.let { wifiRssi ->
                cellDataSettingsRepository.getRangeByWifiRssi(wifiRssi.toInt())
            }

            // Must run before lastUsage is replaced below, because it compares against the
            // previous snapshot.
            val isReconnected = isReconnection(networkUsage, lastUsage)
            if (isReconnected) {
                val cellId = networkUsage.getCellData().identity?.getNonEncriptedCellId()
                Logger.info("Has to increase ReconnectionCounter for CellData $cellId")
            }

            val usageEvent = CellUsageEvent(event, cellRange, wifiRssiData, networkUsage, isReconnected, sdkSubscription.isDataSubscription)
            Logger.info(
                "CellData (${sdkSubscription.carrierName})" +
                    " -> Id: ${usageEvent.getCellData().cellId}, cellDbm: ${usageEvent.getCellData().signalStrength?.dbm}," +
                    " range: ${usageEvent.cellDbmRange} Connection ${usageEvent.getConnection()}," +
                    " BytesIn: ${usageEvent.getBytesIn()}, BytesOut: ${usageEvent.getBytesOut()}," +
                    " Reconnected: ${usageEvent.cellReconnectionCounter > 0}, NrState: ${usageEvent.getNrState()}," +
                    " time: ${usageEvent.getDurationInMillis()}, appForeground: ${usageEvent.getAppHostForegroundDurationInMillis()}," +
                    " appLaunches: ${usageEvent.getAppHostLaunches()}, idleLight: ${usageEvent.getIdleStateLightDurationMillis()}," +
                    " idleDeep: ${usageEvent.getIdleStateDeepDurationMillis()}"
            )

            snapshotListeners.forEach { listener ->
                listener.onSnapshot(
                    usageEvent,
                    sdkSubscription
                )
            }
            // Set only after the listeners run, so the next call sees this snapshot as the
            // previous one.
            lastUsage = networkUsage
        }
    }

    /**
     * Holds the latest snapshot for UsageTracker. It is never null; clear() goes back to the
     * shared default.
     */
    class LastDataHolder : LastDataStore<NetworkSnapshot3> {

        private var lastData: NetworkSnapshot3 = DefaultLastData.DEFAULT

        override fun update(updatedLastData: NetworkSnapshot3) {
            this.lastData = updatedLastData
        }

        override fun get(): NetworkSnapshot3 {
            return lastData
        }

        override fun clear() {
            this.lastData = DefaultLastData.DEFAULT
        }

        /**
         * Mirrors EmptyNetworkSnapshot, except that isCallActive is always true and the network is
         * always NETWORK_TYPE_UNASSIGNED.
         */
        private class DefaultLastData : NetworkSnapshot3 {

            private val sourceData = NetworkSnapshot3.EmptyNetworkSnapshot

            override fun getWifiData(): WifiDataInfo = sourceData.getWifiData()
            override fun getConnectionState(): ConnectionState = sourceData.getConnectionState()
            override fun getWifiInfo(): WifiInfo = sourceData.getWifiInfo()
            override fun getCellData(): CellData = sourceData.getCellData()
            override fun getDate(): WeplanDate = sourceData.getDate()
            override fun getLocation(): LocationReadable? = sourceData.getLocation()
            override fun getCellEnvironment(): CellEnvironment = sourceData.getCellEnvironment()
            override fun getSecondaryCells(): List<Cell<CellIdentity2, CellSignal>> = sourceData.getSecondaryCells()
            override fun getSimConnectionStatus(): SimNetworkSnapshot = sourceData.getSimConnectionStatus()
            override fun getConnection(): ConnectionType = sourceData.getConnection()
            override fun getChannel(): Int = sourceData.getChannel()
            override fun getDuplexMode(): DuplexMode = sourceData.getDuplexMode()
            override fun getDataRoamingStatus(): RoamingType = sourceData.getDataRoamingStatus()
            override fun getCallType(): CallType = sourceData.getCallType()
            override fun getCallStatus(): CallStatus = sourceData.getCallStatus()
            override fun isCallActive(): Boolean = true
            override fun getNetwork(): NetworkType = NetworkType.NETWORK_TYPE_UNASSIGNED
            override fun getBytesIn(): Long = sourceData.getBytesIn()
            override fun getBytesOut(): Long = sourceData.getBytesOut()
            override fun getNrState(): CoverageStatus = sourceData.getNrState()
            override fun isCarrierAggregationEnabled(): Boolean = sourceData.isCarrierAggregationEnabled()
            override fun isGeoReferenced(): Boolean = sourceData.isGeoReferenced()
            override fun getNrState2(): NrState = sourceData.getNrState2()

            companion object {
                val DEFAULT = DefaultLastData()
            }
        }

    }

    private class CellUsageEvent(
        private val event: Any?,
        override val cellDbmRange: IntRange,
        override val wifiRssiRange: IntRange?,
        private val networkUsage: TelephonyEvent,
        isReconnectedCell: Boolean,
        override val isDataSubscription: Boolean
    ) : HintProvider, TelephonyEvent {

        /**
         * A single event counts at most one reconnection: 1 or 0.
         */
        override val cellReconnectionCounter: Int = if (isReconnectedCell) {
            1
        } else {
            0
        }

        // Event class name followed by " (Name)", or by "null" when there is no event
        private val hintLazy by lazy { "${getEventClassName(event)}${event?.let { " (${it.javaClass.simpleName})" }}" }

        override fun getHint(): String {
            return hintLazy
        }

        /**
         * A null event gives "Unknown", as does any exception while reading the class name.
         */
        private fun getEventClassName(event: Any?): String {
            return try {
                event?.javaClass?.simpleName ?: "Unknown"
            } catch (ex: Exception) {
                "Unknown"
            }
        }

        override fun getWifiInfo(): WifiInfo? = networkUsage.getWifiInfo()
        override fun getBytesIn(): Long = networkUsage.getBytesIn()
        override fun getBytesOut(): Long = networkUsage.getBytesOut()
        override fun getCallType(): CallType = networkUsage.getCallType()
        override fun getConnection(): ConnectionType = networkUsage.getConnection()
        override fun getDate(): WeplanDate = networkUsage.getDate()
        override fun getCallStatus(): CallStatus = networkUsage.getCallStatus()
        override fun getNetwork(): NetworkType = networkUsage.getNetwork()
        override fun getCellData(): CellData = networkUsage.getCellData()
        override fun getSecondaryCells(): List<Cell<CellIdentity2, CellSignal>> = networkUsage.getSecondaryCells()
        override fun getSimConnectionStatus(): SimNetworkSnapshot = networkUsage.getSimConnectionStatus()
        override fun getChannel(): Int = networkUsage.getChannel()
        override fun getDuplexMode(): DuplexMode = networkUsage.getDuplexMode()
        override fun getDataRoamingStatus(): RoamingType = networkUsage.getDataRoamingStatus()
        override fun getDurationInMillis(): Long = networkUsage.getDurationInMillis()
        override fun getAppHostForegroundDurationInMillis(): Long = networkUsage.getAppHostForegroundDurationInMillis()
        override fun getAppHostLaunches(): Int = networkUsage.getAppHostLaunches()
        override fun getIdleStateLightDurationMillis(): Long = networkUsage.getIdleStateLightDurationMillis()
        override fun getIdleStateDeepDurationMillis(): Long = networkUsage.getIdleStateDeepDurationMillis()
        override fun getNrState(): CoverageStatus = networkUsage.getNrState()
        override fun getWifiPerformanceStats(): WifiPerformanceStats? = networkUsage.getWifiPerformanceStats()
        override fun isCarrierAggregationEnabled(): Boolean = networkUsage.isCarrierAggregationEnabled()
        override fun isGeoReferenced(): Boolean = networkUsage.isGeoReferenced()
    }

    /**
     * Cell ids seen since the last reset. isReconnection adds only unseen ids, so the list holds
     * no duplicates.
     */
    private class CellIdHistory {

        private var lastResetMillis: Long = WeplanDateUtils.nowMillis()
        private val cellIds = mutableListOf<Long>()

        fun addCellId(networkUsageSnapshot: TelephonyEvent): Boolean {
            return cellIds.add(networkUsageSnapshot.getCellData().cellId)
        }

        fun resetIfNewDay(currentDate: WeplanDate) {
            // Any change in millis clears the list, not only a change of calendar day. The first
            // call clears it too unless the date equals the construction time.
            if (lastResetMillis != currentDate.millis) {
                cellIds.clear()
                lastResetMillis = currentDate.millis
            }
        }

        fun containsCellId(networkUsageSnapshot: TelephonyEvent): Boolean {
            return cellIds.contains(networkUsageSnapshot.getCellData().cellId)
        }

    }


}
