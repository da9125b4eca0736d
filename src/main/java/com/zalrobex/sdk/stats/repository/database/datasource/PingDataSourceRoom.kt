/*
 * Saves ping results and reads them back by date range through a DAO from the shared database
 * factory. create binds each result into a new entity and inserts it, logging its exit value and
 * URL; getData returns the DAO's entities.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context
import com.zalrobex.sdk.stats.domain.ping.PingStat
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.PingDao
import com.zalrobex.sdk.stats.repository.database.entity.PingStatEntity
import com.zalrobex.sdk.stats.repository.ping.datasource.PingStatDataSource
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

class PingDataSourceRoom(context: Context) : PingStatDataSource<PingStatEntity> {

    private val dao: PingDao by lazy {
        SdkStatsRoomDatabaseFactory.get(context).getPingDao()
    }

    override fun create(pingStat: PingStat) {
        val entity = PingStatEntity()
        entity.bind(pingStat)
        // These values come from the domain stat, not the entity, so the logged text does not
        // depend on what bind copies.
        Logger.tag("STATS").info("Added Ping using ${PingDao::class.java.simpleName} -> [${pingStat.exitValue}] ${pingStat.url}")
        dao.insert(entity)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<PingStatEntity> {
        return dao.getByDateInterval(dateStart, dateEnd)
    }

}
