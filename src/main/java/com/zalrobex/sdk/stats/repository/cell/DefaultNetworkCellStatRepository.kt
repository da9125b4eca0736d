/*
 * Stores each network cell sample as it arrives and also folds it into an hourly per-cell record.
 * add writes the sample through the first data source, then looks up the hourly record by the
 * sample's hour-derived date. A miss creates the record; a hit gets the sample's duration added,
 * and its location filled in if it has none yet. getData and getCellData only forward range
 * queries to the two sources.
 */
package com.zalrobex.sdk.stats.repository.cell

import com.zalrobex.sdk.stats.domain.cell.CellDataStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStatRepository
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.repository.cell.datasource.CellDataStatDataSource
import com.zalrobex.sdk.stats.repository.cell.datasource.NetworkCellStatDataSource
import com.zalrobex.sdk.stats.repository.cell.datasource.UpdatableNetworkCellData
import com.zalrobex.utils.date.WeplanDate

internal class DefaultNetworkCellStatRepository <DATA: NetworkCellStat, CELL_DATA: UpdatableNetworkCellData> (
    private val networkCellDataSource: NetworkCellStatDataSource<DATA>,
    private val cellDataDataSource: CellDataStatDataSource<CELL_DATA>
) : NetworkCellStatRepository<DATA> {

    override fun add(data: NetworkCellStat) {
        networkCellDataSource.create(data)
        // The key date comes from Hourly aggregation of the sample date, converted with
        // toLocalDate, so samples that map to the same hour share one record.
        val date = Aggregation.Hourly.parseDate(data.date).toLocalDate()
        val hourData=cellDataDataSource.get(date,data)
        when (hourData) {
            null -> cellDataDataSource.create(date,data)
            else -> {
                hourData.addDuration(data.duration)

                // The cell and location are copied only while the stored record lacks a valid
                // location, and a sample without a location leaves the record unchanged.
                if (!hourData.hasValidLocation()) {
                    val loc = data.locationStat
                    when {
                        loc != null -> hourData.update(data.cellStat,loc)
                    }
                }
                cellDataDataSource.update(hourData)
            }
        }
    }

    /**
     * Returns false when locationStat is null, otherwise whatever isValid reports.
     */
    private fun NetworkCellStat.hasValidLocation(): Boolean {
        return locationStat?.isValid() ?: return false
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA> {
        return networkCellDataSource.getData(dateStart, dateEnd)
    }

    override fun getCellData(dateStart: WeplanDate, dateEnd: WeplanDate): List<CellDataStat> {
        return cellDataDataSource.getData(dateStart, dateEnd)
    }
}
