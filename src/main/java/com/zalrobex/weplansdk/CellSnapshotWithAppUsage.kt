package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * Date, SIM status and geo-reference come from the cell snapshot, not from the app usage event.
 */
internal class CellSnapshotWithAppUsage(
    private val cellSnapshot: SignalRangeConfig,
    appUsage: NetworkEventBase
) : CellSnapshotAppUsageBase(cellSnapshot, appUsage), GeoReferencedEvent {

    override val date: WeplanDate
        get() = cellSnapshot.date

    override val simConnectionStatus: SimNetworkSnapshot
        get() = cellSnapshot.simConnectionStatus

    override fun isGeoReferenced(): Boolean = cellSnapshot.isGeoReferenced()
}
