package com.zalrobex.sdk.stats.domain.location.cell

import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.domain.model.SimConnectionStat
import com.zalrobex.utils.date.WeplanDate

interface LocationCellStat {
    val date: WeplanDate
    /**
     * Defaults to null, so implementers without an event need not override it.
     */
    val eventId: Int? get() = null
    val locationStat: LocationStat
    val callStat: CallStatusStat
    val simConnectionStat: SimConnectionStat
    /**
     * Typed with the base identity and signal interfaces, so a cell of any technology fits.
     */
    val cellDataStat: CellStat<CellIdentityStat, CellSignalStat>
    val screenStat: ScreenStat
    val serviceState: ServiceStateStat
    val mobility: MobilityStat
}
