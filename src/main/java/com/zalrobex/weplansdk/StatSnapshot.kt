/*
 * Combines a usage delta with a set of network dimensions into one event. Usage counters and
 * durations go through DeltaSnapshot, which clamps them to zero or more. The date and Wi-Fi
 * performance stats come straight from the raw delta. Every call, cell, network and connection
 * property is forwarded to the dimensions object on each read, so the snapshot holds no copies of
 * them.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.utils.date.WeplanDate
import kotlin.math.max

internal class StatSnapshot(private val delta: UsageSnapshotImpl, private val dimensions: NetworkSnapshot3)
    : TelephonyEvent, Connectable, UsageTrackingEvent {

    /**
     * Built once per snapshot, so the negative-byte check below runs when the snapshot is
     * constructed.
     */
    private val deltaSnapshot = DeltaSnapshot(delta)

    override fun getAppHostForegroundDurationInMillis(): Long = deltaSnapshot.getAppHostForegroundDurationInMillis()
    override fun getAppHostLaunches(): Int = deltaSnapshot.getAppHostLaunches()
    override val bytesIn: Long
        get() = deltaSnapshot.bytesIn
    override val bytesOut: Long
        get() = deltaSnapshot.bytesOut
    override fun getDurationInMillis(): Long = deltaSnapshot.getDurationInMillis()

    /**
     * The event is dated at the start of the delta's interval.
     */
    override val date: WeplanDate
        get() = delta.dateStart
    override val callStatus: CallStatus
        get() = dimensions.callStatus
    override val callType: CallType
        get() = dimensions.callType
    override val cellData: CellSnapshot?
        get() = dimensions.cellData
    override val channel: Int
        get() = dimensions.channel
    override val connection: ConnectionType
        get() = dimensions.connection
    override val dataRoamingStatus: RoamingType
        get() = dimensions.dataRoamingStatus
    override val duplexMode: DuplexType
        get() = dimensions.duplexMode
    override fun getIdleStateDeepDurationMillis(): Long = deltaSnapshot.getIdleStateDeepDurationMillis()
    override fun getIdleStateLightDurationMillis(): Long = deltaSnapshot.getIdleStateLightDurationMillis()
    override val network: NetworkType
        get() = dimensions.network
    override val nrState: CoverageStatus
        get() = dimensions.nrState
    override val secondaryCells: List<Cell<CellIdentity2, CellSignal>>
        get() = dimensions.secondaryCells
    override val simConnectionStatus: SimNetworkSnapshot
        get() = dimensions.simConnectionStatus
    override val wifiInfo: WifiData?
        get() = dimensions.wifiInfo
    /**
     * Taken from the raw delta directly; DeltaSnapshot's clamping does not apply to these stats.
     */
    override fun getWifiPerformanceStats(): WifiPerformanceStats? = delta.getWifiPerformanceStats()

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
         * Evaluated once, when the wrapper is built, while the byte values themselves are read
         * from raw on every access. For example, bytesIn 500 and bytesOut -20 report both as 0,
         * while 500 and 20 pass through unchanged.
         */
        private val hasNegativeBytes = raw.bytesIn < 0 || raw.bytesOut < 0

        /**
         * max passes zero and positive values through and turns negatives into zero; for example,
         * -300 gives 0 and 300 gives 300. The duration getters below follow the same rule.
         */
        override fun getAppHostForegroundDurationInMillis(): Long = max(0, raw.getAppHostForegroundDurationInMillis())

        override fun getAppHostLaunches(): Int = max(0, raw.getAppHostLaunches())

        override val bytesIn: Long
            get() = if (hasNegativeBytes) 0 else raw.bytesIn

        override val bytesOut: Long
            get() = if (hasNegativeBytes) 0 else raw.bytesOut

        override fun getDurationInMillis(): Long = max(0, raw.getDurationInMillis())

        override fun getIdleStateDeepDurationMillis(): Long = max(0, raw.getIdleStateDeepDurationMillis())

        override fun getIdleStateLightDurationMillis(): Long = max(0, raw.getIdleStateLightDurationMillis())

        /**
         * Passed through with no clamping.
         */
        override fun getWifiPerformanceStats(): WifiPerformanceStats? = raw.getWifiPerformanceStats()
    }
}
