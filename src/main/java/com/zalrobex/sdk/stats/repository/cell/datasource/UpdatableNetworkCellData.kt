/*
 * Hourly cell record that the repository changes in place: addDuration accumulates time from later
 * samples, and update fills in cell and location data before the record is saved back.
 */
package com.zalrobex.sdk.stats.repository.cell.datasource

import com.zalrobex.sdk.stats.domain.cell.CellDataStat
import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration

interface UpdatableNetworkCellData: CellDataStat {

    fun addDuration(timeDuration: TimeDuration)
    fun update(cellDataStat: CellStat<CellIdentityStat, CellSignalStat>, location: LocationStat)
}
