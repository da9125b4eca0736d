/*
 * Cell data statistic that can be changed after loading. Its first-cell date is the base creation
 * date and its location date is the base update date. update swaps the cell and location, and
 * addDuration grows the stored time.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.sdk.stats.repository.cell.datasource.UpdatableNetworkCellData
import com.zalrobex.utils.date.WeplanDate

class CellDataStatsEntity : CellStatsEntity<NetworkCellStat>(), UpdatableNetworkCellData {

    override fun getFirstCellDate(): WeplanDate = creationDate

    override fun getLocationDate(): WeplanDate = updateDate

    override fun update(cellDataStat: CellStat<CellIdentityStat, CellSignalStat>, location: LocationStat) {
        localCell = cellDataStat
        localLocation = location
    }

    override fun addDuration(timeDuration: TimeDuration) {
        // Sums milliseconds: 1500 stored plus 500 added gives 2000.
        localDuration = TimeDuration.get(getDuration().millis + timeDuration.millis)
    }

}
