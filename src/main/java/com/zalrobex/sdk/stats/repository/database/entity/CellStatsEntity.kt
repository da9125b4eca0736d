/*
 * Shared base for entities that store a network cell statistic of type DATA. bind takes the date
 * for the base init, then copies the cell, network, connection, location, duration, call status
 * and hint from the source. The getters return those values, so every subclass is also a
 * NetworkCellStat. Subclasses such as CellDataStatsEntity reuse these properties and change some
 * of them later.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration

abstract class CellStatsEntity<DATA: NetworkCellStat>: BaseEntity<DATA>(), NetworkCellStat {

    /**
     * Holds Int.MAX_VALUE as a long until bind replaces it with the bound cell's id.
     */
    var localCellId: Long = Int.MAX_VALUE.toLong()
    var localCellType: CellTypeStat = CellTypeStat.UNKNOWN
    var localCell: CellStat<CellIdentityStat, CellSignalStat> = CellStat.UnknownCellStat
    var localNetwork: NetworkStat = NetworkStat.NETWORK_TYPE_UNKNOWN
    var localConnection: ConnectionStat = ConnectionStat.UNKNOWN
    /**
     * Null both before bind and when the source has no location.
     */
    var localLocation: LocationStat? = null
    var localDuration: TimeDuration = TimeDuration.get(0L)
    var localCallStatus: CallStatusStat = CallStatusStat.Unknown
    var localHint: String? = null

    override fun getCellStat(): CellStat<CellIdentityStat, CellSignalStat> = localCell

    override fun getNetworkStat(): NetworkStat = localNetwork

    override fun getConnectionStat(): ConnectionStat = localConnection

    override fun getLocationStat(): LocationStat? = localLocation

    override fun getDuration(): TimeDuration = localDuration

    override fun getCallStatus(): CallStatusStat = localCallStatus

    override fun getHint(): String? = localHint

    override fun bind(data: DATA) {
        super.init(data.date)

        // Cell id and type are copied out of the cell as separate values next to localCell itself;
        // later changes to localCell, as in CellDataStatsEntity.update, leave these two as they
        // were bound.
        localCellId = data.cellStat.identity.cellId
        localCellType = data.getCellStat().getType()
        localCell = data.cellStat
        localNetwork = data.networkStat
        localConnection = data.connectionStat
        localLocation = data.locationStat
        localDuration = data.duration
        localCallStatus = data.callStatus
        localHint = data.hint
    }

    object Field {
        const val CELL_ID = "cellId"
        const val CELL_TYPE = "cellType"
        const val CELL = "cell"
        const val NETWORK = "network"
        const val CONNECTION = "connection"
        const val LOCATION = "location"
        const val DURATION = "duration"
        const val CALL_STATUS = "call_status"
        const val HINT = "hint"

    }
}
