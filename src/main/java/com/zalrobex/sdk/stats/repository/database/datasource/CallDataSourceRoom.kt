/*
 * Implements CallStatDataSource over the stats database. create copies a CallStat into a new
 * CallStatEntity through bind and inserts it. getData returns the entities within a date interval.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context
import com.zalrobex.sdk.stats.domain.call.CallStat
import com.zalrobex.sdk.stats.repository.call.datasource.CallStatDataSource
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.CallDao
import com.zalrobex.sdk.stats.repository.database.entity.CallStatEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

internal class CallDataSourceRoom(context: Context): CallStatDataSource<CallStatEntity> {

    /**
     * Resolved lazily, so SdkStatsRoomDatabaseFactory is first called on the first create or
     * getData. Every later call reuses the same DAO.
     */
    private val dao: CallDao by lazy {
        SdkStatsRoomDatabaseFactory.get(context).getCallDao()
    }

    override fun create(callStat: CallStat) {
        val entity = CallStatEntity().apply {
            bind(callStat)
        }

        // The log is written before the insert, so it appears even when the insert itself throws.
        Logger.tag("STATS").info("Added Call using ${CallDao::class.java.simpleName}")
        dao.insert(entity)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<CallStatEntity> {
        return dao.getByDateInterval(dateStart, dateEnd)
    }
}
