/*
 * Stores and reads app throughput stats through a DAO taken from the stats database factory.
 * create copies any AppThroughputStat into a fresh entity, logs it and inserts it, while getData
 * passes the date interval straight to the DAO query.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context
import com.zalrobex.sdk.stats.domain.throughput.AppThroughputStat
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.AppThroughputDao
import com.zalrobex.sdk.stats.repository.database.entity.AppThroughputStatsEntity
import com.zalrobex.sdk.stats.repository.throughput.datasource.AppThroughputStatDataSource
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

class AppThroughputDataSourceRoom(context: Context) : AppThroughputStatDataSource<AppThroughputStatsEntity> {

    /**
     * Built on first access, so the database factory only runs once create or getData is first
     * called.
     */
    private val dao: AppThroughputDao by lazy {
        SdkStatsRoomDatabaseFactory.get(context)
                .getAppThroughputDao()
    }

    override fun create(globalThroughputStat: AppThroughputStat) {
        val entity = AppThroughputStatsEntity()
        // The DAO accepts only entities, so the incoming stat's values are copied in first.
        entity.bind(globalThroughputStat)
        Logger.Log.tag("STATS").info("Added Throughput using ${AppThroughputDao::class.java.simpleName} -> ${entity.appName} Type: ${entity.type.name}: ${entity.throughput}Mb/s")
        dao.insert(entity)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<AppThroughputStatsEntity> {
        return dao.getByDateInterval(dateStart, dateEnd)
    }
}
