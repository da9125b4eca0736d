/*
 * Persists global data-usage stats and reads them back by date range through a DAO obtained from
 * the shared database factory. Each create maps the domain stat onto a new entity before inserting
 * it, and getData hands back the DAO's entities unchanged.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context
import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStat
import com.zalrobex.sdk.stats.repository.data.GlobalDataUsageStatDataSource
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.GlobalDataUsageDao
import com.zalrobex.sdk.stats.repository.database.entity.GlobalDataUsageStatsEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

class GlobalDataUsageDataSourceRoom(
    context: Context) : GlobalDataUsageStatDataSource<GlobalDataUsageStatsEntity> {

    /**
     * Resolved on first access only, so building this object opens no database; later calls reuse
     * the same DAO.
     */
    private val dao: GlobalDataUsageDao by lazy {
        SdkStatsRoomDatabaseFactory.get(context).getGlobalDataUsageDao()
    }

    override fun create(stat: GlobalDataUsageStat) {
        val entity = GlobalDataUsageStatsEntity()
        entity.bind(stat)
        Logger.tag("STATS").info("Added GlobalDataUsage using ${GlobalDataUsageDao::class.java.simpleName}}")
        dao.insert(entity)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<GlobalDataUsageStatsEntity> {
        return dao.getByDateInterval(dateStart, dateEnd)
    }

}
