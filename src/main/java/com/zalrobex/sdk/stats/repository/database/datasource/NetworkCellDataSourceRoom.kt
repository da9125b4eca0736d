/*
 * Writes network-cell stats and reads them for a date range through a DAO from the shared database
 * factory. A stat is never inserted directly: create first copies it into a fresh entity with
 * bind, and getData returns the entity type, not domain stats.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.repository.cell.datasource.NetworkCellStatDataSource
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.NetworkCellDao
import com.zalrobex.sdk.stats.repository.database.entity.NetworkCellStatsEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

class NetworkCellDataSourceRoom(
    context: Context) : NetworkCellStatDataSource<NetworkCellStatsEntity> {

    private val dao: NetworkCellDao by lazy {
        SdkStatsRoomDatabaseFactory.get(context).getNetworkCellDao()
    }

    override fun create(networkCellStat: NetworkCellStat) {
        val entity = NetworkCellStatsEntity()
        entity.bind(networkCellStat)
        Logger.tag("STATS").info("Added NetworkCell using ${NetworkCellDao::class.java.simpleName}")
        dao.insert(entity)
    }

    /**
     * Both bounds go to the DAO unchanged; nothing here checks that dateStart comes before
     * dateEnd.
     */
    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<NetworkCellStatsEntity> {
        return dao.getByDateInterval(dateStart, dateEnd)
    }

}
