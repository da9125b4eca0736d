/*
 * Fixes BaseDao to CellDataStatsEntity rows and adds a single-row lookup keyed by date, cell type,
 * cell id, connection and network. CellDataStatDataSourceRoom.get forwards to that lookup, pulling
 * those keys out of a NetworkCellStat.
 */
package com.zalrobex.sdk.stats.repository.database.dao

import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.repository.database.entity.CellDataStatsEntity
import com.zalrobex.utils.date.WeplanDate

interface CellDataDao : BaseDao<CellDataStatsEntity> {

    fun get(date: WeplanDate,
            cellTypeStat: CellTypeStat,
            cellId: Long,
            connection: ConnectionStat,
            network: NetworkStat): CellDataStatsEntity

    override fun getByDateInterval(dateStart: WeplanDate, dateEnd: WeplanDate): List<CellDataStatsEntity>

}
