/*
 * Stores SDK lifecycle event stats and queries them by date range, with the DAO taken lazily from
 * the shared database factory. create binds each stat into a new entity, logs the event's readable
 * name, then inserts it; getData returns the DAO's list as is.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context
import com.zalrobex.sdk.stats.domain.service.SdkLifeStat
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.SdkLifeDao
import com.zalrobex.sdk.stats.repository.database.entity.SdkLifeStatEntity
import com.zalrobex.sdk.stats.repository.service.datasource.SdkLifeStatDataSource
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

class SdkLifeDataSourceRoom(
    context: Context) : SdkLifeStatDataSource<SdkLifeStatEntity> {

    private val dao: SdkLifeDao by lazy {
        SdkStatsRoomDatabaseFactory.get(context).getSdkLifeDao()
    }

    override fun create(sdkLifeStat: SdkLifeStat) {
        val entity = SdkLifeStatEntity()
        entity.bind(sdkLifeStat)
        // sdkEvent is read from the entity, so this line depends on bind having run first.
        Logger.tag("STATS").info("Added Throughput using ${SdkLifeDao::class.java.simpleName} -> ${entity.sdkEvent.readableName}")
        dao.insert(entity)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<SdkLifeStatEntity> {
        return dao.getByDateInterval(dateStart, dateEnd)
    }

}
