package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.utils.date.WeplanDate
import kotlin.math.max

/**
 * Joins a usage delta (counters, durations, start date, Wi-Fi stats) with device dimensions;
 * counters and durations pass through DeltaSnapshot so no negative value reaches callers.
 */
internal class StatSnapshot(private val delta: UsageSnapshotImpl, private val dimensions: DeviceSnapshot)
    : TelephonyEvent, Connectable, DeviceSnapshot {

    private val deltaSnapshot = DeltaSnapshot(delta)

    override val appHostForegroundDurationInMillis: Long
        get() = deltaSnapshot.appHostForegroundDurationInMillis
    override val appHostLaunches: Int
        get() = deltaSnapshot.appHostLaunches
    override val bytesIn: Long
        get() = deltaSnapshot.bytesIn
    override val bytesOut: Long
        get() = deltaSnapshot.bytesOut
    override val durationInMillis: Long
        get() = deltaSnapshot.durationInMillis

    /**
     * The snapshot is dated at the start of the delta's interval.
     */
    override val date: WeplanDate
        get() = delta.dateStart
    override val callStatus: CallStatus
        get() = dimensions.callStatus
    override val callType: CallType
        get() = dimensions.callType
    override val cellData: CellSnapshot
        get() = dimensions.cellData
    override val channel: Int
        get() = dimensions.channel
    override val connection: ConnectionType
        get() = dimensions.connection
    override val dataRoamingStatus: RoamingType
        get() = dimensions.dataRoamingStatus
    override val duplexMode: DuplexType
        get() = dimensions.duplexMode
    override val idleStateDeepDurationMillis: Long
        get() = deltaSnapshot.idleStateDeepDurationMillis
    override val idleStateLightDurationMillis: Long
        get() = deltaSnapshot.idleStateLightDurationMillis
    override val network: Network
        get() = dimensions.network
    override val nrState: CoverageStatus
        get() = dimensions.nrState
    override val secondaryCells: List<Cell<CellIdentity2, CellSignalData>>
        get() = dimensions.secondaryCells
    override val simConnectionStatus: SimNetworkSnapshot
        get() = dimensions.simConnectionStatus
    override val wifiInfo: WifiData
        get() = dimensions.wifiInfo
    /**
     * Wi-Fi stats come straight from the raw delta, without clamping.
     */
    override val wifiPerformanceStats: WifiPerformanceStats
        get() = delta.wifiPerformanceStats

    override val isCarrierAggregationEnabled: Boolean
        get() = dimensions.isCarrierAggregationEnabled
    override val isGeoReferenced: Boolean
        get() = dimensions.isGeoReferenced

    /**
     * Clamps negative values of the raw delta to zero. If either byte counter is negative,
     * both byte counters are reported as zero.
     */
    private class DeltaSnapshot(private val raw: Connectable) : Connectable {

        /**
         * Computed once at construction; both counters are zeroed together so in and out stay
         * consistent, e.g. bytesIn -10 and bytesOut 500 both report 0.
         */
        private val hasNegativeBytes = raw.bytesIn < 0 || raw.bytesOut < 0

        /**
         * Each duration or count is clamped on its own on every read: -300 becomes 0, 1200 stays
         * 1200.
         */
        override val appHostForegroundDurationInMillis: Long
            get() = max(0, raw.appHostForegroundDurationInMillis)

        override val appHostLaunches: Int
            get() = max(0, raw.appHostLaunches)

        override val bytesIn: Long
            get() = if (hasNegativeBytes) 0 else raw.bytesIn

        override val bytesOut: Long
            get() = if (hasNegativeBytes) 0 else raw.bytesOut

        override val durationInMillis: Long
            get() = max(0, raw.durationInMillis)

        override val idleStateDeepDurationMillis: Long
            get() = max(0, raw.idleStateDeepDurationMillis)

        override val idleStateLightDurationMillis: Long
            get() = max(0, raw.idleStateLightDurationMillis)
    }
}
