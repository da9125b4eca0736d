/*
 * Describes one snapshot of network state: the cell environment, location, wifi scan, connection
 * state and NR status, on top of traffic counters and device cell status. The defaults object
 * derives cellData from the primary cell plus the location, and derives secondary cells from the
 * cell environment, so implementations can delegate to it. EmptyNetworkSnapshot fills every field
 * with an unknown, empty, null or zero value and is built on the empty cell environment.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface NetworkSnapshot3 : TrafficCounter, DeviceCellStatus {

    val cellEnvironment: CellEnvironment

    val location: LocationReadable?

    override val cellData: CellSnapshot?

    override val secondaryCells: List<Cell<CellIdentity2, CellSignal>>

    val wifiData: WifiScanResult?

    val connectionState: DataConnectionState2

    val nrState2: StatusFlags2

    fun isCallActive(): Boolean

    object NetworkSnapshotDefaults {
        fun getCellDataDefault(snapshot: NetworkSnapshot3): CellSnapshot? {
            // Wraps the primary cell and the snapshot's location in a LocatedCellAdapter. The
            // result is never null here even though the return type allows null, and each call
            // creates a new adapter.
            return LocatedCellAdapter(snapshot.cellEnvironment.primaryCell, snapshot.location)
        }

        fun getSecondaryCellsDefault(snapshot: NetworkSnapshot3): List<Cell<CellIdentity2, CellSignal>> {
            return snapshot.cellEnvironment.secondaryCellList
        }

        fun isCallActiveDefault(snapshot: NetworkSnapshot3): Boolean {
            // Ignores the snapshot and always reports that no call is active.
            return false
        }

        fun isGeoReferencedDefault(snapshot: NetworkSnapshot3): Boolean {
            // Whether the snapshot counts as geo-referenced depends on whether its cell data
            // passes DeviceCellStatusDefaults.isCellDataValid.
            return DeviceCellStatus.DeviceCellStatusDefaults.isCellDataValid(snapshot)
        }
    }

    object EmptyNetworkSnapshot : NetworkSnapshot3 {

        override val callType: CallType = CallType.None

        override val callStatus: CallStatus =
            CallStatus.Unknown
        override val dataRoamingStatus: RoamingType =
            RoamingType.Unknown
        override val cellEnvironment: CellEnvironment =
            CellEnvironment.EmptyCellEnvironment
        override val location: LocationReadable? = null
        /**
         * Computed on every access, so it reflects the empty cell environment combined with a null
         * location.
         */
        override val cellData: CellSnapshot?
            get() = NetworkSnapshotDefaults.getCellDataDefault(this)

        override val secondaryCells: List<Cell<CellIdentity2, CellSignal>>
            get() = NetworkSnapshotDefaults.getSecondaryCellsDefault(this)

        override val wifiData: WifiScanResult? = null

        override val connection: ConnectionType =
            ConnectionType.UNKNOWN
        override val network: NetworkType =
            NetworkType.NETWORK_TYPE_UNKNOWN
        override val channel: Int = -1
        override val wifiInfo: WifiData? =
            null
        override val connectionState: DataConnectionState2 = DataConnectionState2.InactiveState
        override val simConnectionStatus: SimNetworkSnapshot =
            SimNetworkSnapshot.UnknownSimNetworkSnapshot
        override val duplexMode: DuplexType =
            DuplexType.Unknown
        override val nrState: CoverageStatus =
            CoverageStatus.None
        override val nrState2: StatusFlags2 = StatusFlags2.DisabledStatus
        override val isCarrierAggregationEnabled: Boolean = false
        /**
         * This date is not fixed, because every read returns the current time.
         */
        override val date: WeplanDate
            get() = WeplanDateUtils.now()

        override val bytesIn: Long = 0
        override val bytesOut: Long =
            0

        override fun isCallActive(): Boolean {
            return NetworkSnapshotDefaults.isCallActiveDefault(this)
        }

        /**
         * Set directly to false instead of going through isGeoReferencedDefault.
         */
        override val isGeoReferenced: Boolean
            get() = false
    }

}
