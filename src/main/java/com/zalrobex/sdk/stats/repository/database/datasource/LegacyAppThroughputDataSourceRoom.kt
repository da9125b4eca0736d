/*
 * Stores and reads app throughput stats as deprecated legacy entities through their own DAO. Any
 * AppThroughputStat passed to create is copied into a new legacy entity, logged and inserted.
 * Date-interval queries return legacy entities unchanged.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context
import com.zalrobex.sdk.stats.domain.throughput.AppThroughputStat
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.AppThroughputDao
import com.zalrobex.sdk.stats.repository.database.dao.LegacyAppThroughputDao
import com.zalrobex.sdk.stats.repository.database.entity.LegacyAppThroughputStatsEntity
import com.zalrobex.sdk.stats.repository.throughput.datasource.AppThroughputStatDataSource
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

class LegacyAppThroughputDataSourceRoom(context: Context)
    : AppThroughputStatDataSource<LegacyAppThroughputStatsEntity> {
    
    /**
     * Built on first access, so the database factory only runs once create or getData is first
     * called.
     */
    private val dao: LegacyAppThroughputDao by lazy {
        SdkStatsRoomDatabaseFactory.get(context)
                .getLegacyAppThroughputDao()
    }

    override fun create(globalThroughputStat: AppThroughputStat) {
        val entity = LegacyAppThroughputStatsEntity()
        // bind fills the base throughput fields and then the app name and package, so the log line
        // below reads populated values.
        entity.bind(globalThroughputStat)
        Logger.Log.tag("STATS").info("Added Throughput using ${AppThroughputDao::class.java.simpleName} -> ${entity.appName} Type: ${entity.type.name}: ${entity.throughput}Mb/s")
        dao.insert(entity)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<LegacyAppThroughputStatsEntity> {
        return dao.getByDateInterval(dateStart, dateEnd)
    }
}
