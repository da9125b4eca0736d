/*
 * Pairs a cell snapshot with an app usage event and presents the pair as a geo-referenced event.
 * Its date, SIM status and geo flag all come from the cell snapshot.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

class CellSnapshotWithAppUsage(
    cellSnapshot: SignalRangeConfig,
    appUsage: NetworkEventBase
) : SnapshotPair(cellSnapshot, appUsage), GeoReferencedEvent {

    override val date: WeplanDate
        get() = cellSnapshot.date

    override val simConnectionStatus: SimNetworkSnapshot
        get() = cellSnapshot.simConnectionStatus

    override val isGeoReferenced: Boolean get() = cellSnapshot.isGeoReferenced
}
