/*
 * Implements coverage storage on the Room CoverageDao of the app database. Records to save are
 * mapped from the domain into entities by DataMapper, and the single-record lookup is mapped back.
 * The two grouped queries return the DAO rows unchanged. A null entity id selects insert and a set
 * id selects update.
 */
package com.zalrobex.mycoverage.data.repository.datasource

import android.content.Context
import com.zalrobex.mycoverage.MyCoverageApp
import com.zalrobex.mycoverage.data.DataMapper
import com.zalrobex.mycoverage.data.repository.database.room.AppRoomDatabase
import com.zalrobex.mycoverage.data.repository.database.room.AppRoomDatabaseInstance
import com.zalrobex.mycoverage.data.repository.database.room.dao.CoverageDao
import com.zalrobex.mycoverage.data.repository.database.room.entity.SqliteCoverageDailyGrouped
import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoverageGroupedReadable
import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoverageReadable
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.utils.date.WeplanDate

/**
 * With the defaults, the database comes from AppRoomDatabaseInstance.get on the application
 * instance; passing db leaves context unused.
 */
class SqliteCoverageDataSource(
        context: Context = MyCoverageApp.instance,
        private val db: AppRoomDatabase = AppRoomDatabaseInstance.get(context),
        private val dataMapper: DataMapper = DataMapper()) : CoverageDataSource<CoverageReadable> {

    /**
     * Fetched from the database on first use only.
     */
    private val dao: CoverageDao by lazy { db.coverageDao() }

    override fun saveOrUpdate(coverage: CoverageReadable): Long {
        val entity = dataMapper.convertCoverageFromDomain(coverage)
        // Example: a mapped entity with a null id is inserted and the DAO's new id is returned;
        // one with id 42 is updated and 42 is returned.
        return if (entity.id == null) {
            dao.insert(entity)
        } else {
            dao.update(entity)
            entity.id!!
        }
    }

    override fun getByCoverageAndConnectionAndHour(connection: ConnectionStat, coverage: CoverageStat, dateTime: WeplanDate): CoverageReadable? {
        val entitySqlite = dao.getByCoverageAndConnectionAndHour(connection.type, coverage.value, dateTime)
        return entitySqlite?.let { dataMapper.convertCoverageToDomain(it) }
    }

    override fun getGroupedByCoverage(connectionTypes: List<Int>,
                                      dateTimeStart: WeplanDate,
                                      dateTimeEnd: WeplanDate): List<CoverageGroupedReadable> {
        // No mapping is done here; the DAO rows are returned directly as the readable type.
        val entityList = dao.getGroupedByCoverage(connectionTypes, dateTimeStart, dateTimeEnd)
        return entityList
    }


    /**
     * Declares a list of SqliteCoverageDailyGrouped, which the read-only List type accepts in
     * place of the interface's list.
     */
    override fun getGroupedByDayAndCoverage(connectionTypes: List<Int>,
                                            dateTimeStart: WeplanDate,
                                            dateTimeEnd: WeplanDate): List<SqliteCoverageDailyGrouped> {
        val entityList = dao.getGroupedByDayAndCoverage(connectionTypes, dateTimeStart, dateTimeEnd)
        return entityList
    }

    override fun deleteOlderThan(dateTime: WeplanDate) = dao.deleteOlderThan(dateTime)
}
