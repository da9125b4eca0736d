/*
 * Describes one location-tagged snapshot of device state: location, call, SIM, cell, screen,
 * service state and mobility, stamped with a date.
 */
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
    fun getDate(): WeplanDate
    /**
     * Defaults to null, so implementations without an event id need not override it.
     */
    fun getEventId(): Int? = null
    fun getLocationStat(): LocationStat
    fun getCallStat(): CallStatusStat
    fun getSimConnectionStat(): SimConnectionStat
    /**
     * Nullable, because a snapshot may carry no cell data.
     */
    fun getCellDataStat(): CellStat<CellIdentityStat, CellSignalStat>?
    fun getScreenStat(): ScreenStat
    fun getServiceState(): ServiceStateStat
    fun getMobility(): MobilityStat
}
