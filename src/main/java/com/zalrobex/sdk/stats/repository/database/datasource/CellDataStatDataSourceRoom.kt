/*
 * Persists per-cell data statistics through CellDataDao. create binds a NetworkCellStat into a new
 * CellDataStatsEntity, stamps it with the caller's date and a formatted copy, then inserts it. get
 * finds a row by that date plus the cell's type, cell id, connection and network, and update
 * writes a changed entity back. getData lists rows in a date interval.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.repository.cell.datasource.CellDataStatDataSource
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.CellDataDao
import com.zalrobex.sdk.stats.repository.database.dao.NetworkCellDao
import com.zalrobex.sdk.stats.repository.database.entity.CellDataStatsEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

internal class CellDataStatDataSourceRoom(context: Context): CellDataStatDataSource<CellDataStatsEntity> {

    /**
     * Lazy, so the database factory is only reached on the first call into this data source, and
     * the same DAO serves all later calls.
     */
    private val dao: CellDataDao by lazy {
        SdkStatsRoomDatabaseFactory.get(context).getCellDataDao()
    }

    override fun create(date: WeplanDate, networkCellStat: NetworkCellStat) {
        val row = CellDataStatsEntity().apply {
            bind(networkCellStat)
            // These are set after bind, so the caller's date wins over anything bind may assign to
            // these fields. localDateReadable is only a formatted copy of the same date.
            localDate = date
            localDateReadable = WeplanDateUtils.formatDateTime(date)
        }

        Logger.tag("STATS").info("Added NetworkCell using ${NetworkCellDao::class.java.simpleName}")
        dao.insert(row)
    }


    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<CellDataStatsEntity> {
        return dao.getByDateInterval(dateStart, dateEnd)
    }

    /**
     * To match the row create stored, pass the same date and an equal NetworkCellStat. The lookup
     * keys come from cellStat.getType(), identity.cellId, connectionStat and networkStat, in the
     * DAO's parameter order.
     */
    override fun get(date: WeplanDate, networkCellStat: NetworkCellStat): CellDataStatsEntity {
        return dao.get(
            date,
            networkCellStat.cellStat.getType(),
            networkCellStat.cellStat.identity.cellId,
            networkCellStat.connectionStat,
            networkCellStat.networkStat
        )
    }

    /**
     * Writes back an entity the caller has changed, typically one obtained from get, so the stored
     * row keeps its identity.
     */
    override fun update(data: CellDataStatsEntity) {
        dao.update(data)
    }
}
