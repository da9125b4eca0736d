package com.zalrobex.mycoverage.data.repository.database.room.dao

import androidx.room.Dao
import androidx.room.Query

import com.zalrobex.mycoverage.data.repository.database.room.entity.CoverageEntity
import com.zalrobex.mycoverage.data.repository.database.room.entity.SqliteCoverageDailyGrouped
import com.zalrobex.mycoverage.data.repository.database.room.entity.SqliteCoverageGrouped
import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoverageDailyGroupedReadable
import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoverageGroupedReadable
import com.zalrobex.utils.date.WeplanDate

@Dao
interface CoverageDao: BasicDao<CoverageEntity> {

    /**
     * Removes rows strictly before dateTime; their location rows are removed apart.
     */
    @Query("DELETE FROM ${CoverageEntity.TABLE_NAME} WHERE ${CoverageEntity.DATETIME} < :dateTime")
    fun deleteOlderThan(dateTime: WeplanDate)

    @Query("SELECT * FROM ${CoverageEntity.TABLE_NAME}")
    fun getAll(): List<CoverageEntity>

    /**
     * AddCoverageTimes keeps one row per connection, coverage and hour, hence a nullable single
     * result.
     */
    @Query("SELECT * FROM ${CoverageEntity.TABLE_NAME} WHERE ${CoverageEntity.CONNECTION_TYPE} = :connectionType AND coverage = :coverageStatVal AND datetime = :dateTime")
    fun getByCoverageAndConnectionAndHour(connectionType: Int, coverageStatVal: Int, dateTime: WeplanDate): CoverageEntity?

    @Query("SELECT ${CoverageEntity.COVERAGE} AS ${CoverageGroupedReadable.COVERAGE_TYPE}, SUM(${CoverageEntity.DURATION}) AS ${CoverageGroupedReadable.DURATION} FROM ${CoverageEntity.TABLE_NAME} WHERE ${CoverageEntity.CONNECTION_TYPE} IN(:connectionTypes) AND ${CoverageEntity.DATETIME} BETWEEN :dateTimeStart AND :dateTimeEnd " +
            "AND ${CoverageEntity.DURATION} > 0 GROUP BY ${CoverageEntity.COVERAGE}")
    /**
     * For each coverage value, the summed duration of its rows. BETWEEN includes both bounds.
     */
    fun getGroupedByCoverage(connectionTypes: List<Int>, dateTimeStart: WeplanDate, dateTimeEnd: WeplanDate): List<SqliteCoverageGrouped>


    /**
     * Sums the durations per local calendar day and coverage. datetime is in millis, so dividing
     * by 1000 gives the seconds that 'unixepoch' expects; the day column holds one row's datetime.
     */
    @Query("SELECT ${CoverageEntity.COVERAGE} AS ${CoverageDailyGroupedReadable.COVERAGE_TYPE}, SUM(${CoverageEntity.DURATION}) AS ${CoverageDailyGroupedReadable.DURATION}, ${CoverageEntity.DATETIME} AS ${CoverageDailyGroupedReadable.DAY} FROM ${CoverageEntity.TABLE_NAME} WHERE ${CoverageEntity.CONNECTION_TYPE} IN(:connectionTypes) AND ${CoverageEntity.DATETIME} BETWEEN :dateTimeStart AND :dateTimeEnd " +
            "AND ${CoverageEntity.DURATION} > 0 GROUP BY strftime('%Y-%m-%d', ${CoverageEntity.DATETIME} / 1000, 'unixepoch', 'localtime'), ${CoverageEntity.COVERAGE}")
    fun getGroupedByDayAndCoverage(connectionTypes: List<Int>, dateTimeStart: WeplanDate, dateTimeEnd: WeplanDate): List<SqliteCoverageDailyGrouped>
}
