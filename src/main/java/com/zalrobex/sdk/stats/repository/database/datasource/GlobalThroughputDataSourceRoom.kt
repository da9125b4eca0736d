/*
 * Records global throughput measurements and queries them by date range, using a DAO taken lazily
 * from the shared database factory. create fills a new entity from the domain stat, logs its type
 * and throughput, then inserts it; getData returns the DAO's result list as is.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context
import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStat
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.GlobalThroughputDao
import com.zalrobex.sdk.stats.repository.database.entity.GlobalThroughputStatsEntity
import com.zalrobex.sdk.stats.repository.throughput.global.datasource.GlobalThroughputStatDataSource
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

class GlobalThroughputDataSourceRoom(
    context: Context) : GlobalThroughputStatDataSource<GlobalThroughputStatsEntity> {

    private val dao: GlobalThroughputDao by lazy {
        SdkStatsRoomDatabaseFactory.get(context).getGlobalThroughputDao()
    }

    override fun create(globalThroughputStat: GlobalThroughputStat) {
        val entity = GlobalThroughputStatsEntity()
        entity.bind(globalThroughputStat)
        // Type and throughput are read from the entity, so this line must follow bind to log the
        // bound values rather than whatever a freshly built entity holds.
        Logger.tag("STATS").info("Added Throughput using ${GlobalThroughputDao::class.java.simpleName} -> ${entity.type.name}: ${entity.throughput}Mb/s")
        dao.insert(entity)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<GlobalThroughputStatsEntity> {
        return dao.getByDateInterval(dateStart, dateEnd)
    }

}
