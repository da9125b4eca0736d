/*
 * Stores coverage-time statistics through CoverageTimeDao. create binds a CoverageTimeStat into a
 * new CoverageTimeStatsEntity, logs its coverage name and duration, and inserts it. get finds a
 * row by date, coverage, call status and NR state, update writes a modified row back, and getData
 * reads the rows in a date interval.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.NrStateStat
import com.zalrobex.sdk.stats.repository.coverage.datasource.CoverageTimeStatDataSource
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.CoverageTimeDao
import com.zalrobex.sdk.stats.repository.database.entity.CoverageTimeStatsEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

internal class CoverageTimeDataSourceRoom(context: Context): CoverageTimeStatDataSource<CoverageTimeStatsEntity> {

    /**
     * Lazy, so SdkStatsRoomDatabaseFactory is first used on the first call here, and that single
     * DAO is reused afterwards.
     */
    private val dao: CoverageTimeDao by lazy {
        SdkStatsRoomDatabaseFactory.get(context).getCoverageTimeDao()
    }

    override fun create(coverageTime: CoverageTimeStat) {
        val row = CoverageTimeStatsEntity().apply {
            bind(coverageTime)
        }
        // The coverage and duration are read from the bound row, not from the CoverageTimeStat, so
        // the log shows what is about to be inserted. It is written before the insert runs.
        Logger.tag("STATS")
            .info(
                "Added CoverageTime using ${CoverageTimeDao::class.java.simpleName} -> " +
                        "${row.coverage.readableName}: ${row.duration.toComplexReadableTime()}")
        dao.insert(row)
    }

    /**
     * Forwards all four keys to CoverageTimeDao.get in the same order, so matching is decided
     * entirely by the DAO.
     */
    override fun get(date: WeplanDate, coverageStat: CoverageStat, callStatus: CallStatusStat, nrStateStat: NrStateStat): CoverageTimeStatsEntity {
        return dao.get(date, coverageStat, callStatus, nrStateStat)
    }

    /**
     * Writes back an entity the caller has modified, such as one returned by get, in place of
     * inserting a new row.
     */
    override fun update(data: CoverageTimeStatsEntity) {
        dao.update(data)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<CoverageTimeStatsEntity> {
        return dao.getByDateInterval(dateStart, dateEnd)
    }
}
