/*
 * Saves indoor stats and fetches them for a date interval through a DAO taken from the shared
 * database factory. Writes go from stat to new entity via bind, then a log line, then the insert,
 * and reads pass the DAO's list straight through.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context
import com.zalrobex.sdk.stats.domain.indoor.IndoorStat
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.IndoorDao
import com.zalrobex.sdk.stats.repository.database.entity.IndoorStatEntity
import com.zalrobex.sdk.stats.repository.indoor.datasource.IndoorStatDataSource
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

class IndoorDataSourceRoom(context: Context) : IndoorStatDataSource<IndoorStatEntity> {

    private val dao: IndoorDao by lazy {
        SdkStatsRoomDatabaseFactory.get(context).getIndoorDao()
    }

    override fun create(stat: IndoorStat) {
        val entity = IndoorStatEntity()
        entity.bind(stat)
        Logger.tag("STATS").info("Added Indoor using ${IndoorDao::class.java.simpleName}")
        // The log line runs before this call, so a failed insert still leaves an Added message in
        // the log.
        dao.insert(entity)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<IndoorStatEntity> {
        return dao.getByDateInterval(dateStart, dateEnd)
    }

}
