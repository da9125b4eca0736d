/*
 * Stores web browsing stats in the stats Room database and reads them back one at a time by id or
 * as a list by date range. create builds a new entity, binds the stat into it, logs its URL and
 * inserts it. Both reads go straight to a DAO that is resolved lazily from the shared database
 * factory.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context

import com.zalrobex.sdk.stats.domain.web.WebStat
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.WebDao
import com.zalrobex.sdk.stats.repository.database.entity.WebStatEntity
import com.zalrobex.sdk.stats.repository.web.datasource.WebStatDataSource
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

class WebDataSourceRoom(context: Context): WebStatDataSource<WebStatEntity> {

    private val dao: WebDao by lazy {
        SdkStatsRoomDatabaseFactory.get(context).getWebDao()
    }

    override fun create(webStat: WebStat) {
        WebStatEntity().also {
            // Filling the entity from the stat comes before logging and insert, so the row holds
            // the stat's values.
            it.bind(webStat)
            Logger.tag("STATS").info("Added Web using ${WebDao::class.java.simpleName} -> ${webStat.url}")
            dao.insert(it)
        }
    }

    /**
     * Whatever the dao returns for an unknown id is passed through unchanged.
     */
    override fun getById(id: Int): WebStatEntity {
        return dao.getById(id)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<WebStatEntity> {
        return dao.getByDateInterval(dateStart, dateEnd)
    }
}
