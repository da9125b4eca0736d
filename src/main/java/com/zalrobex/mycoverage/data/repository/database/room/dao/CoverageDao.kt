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
     * Removes rows strictly before dateTime. Location rows pointing at them go too, via the
     * CASCADE foreign key.
     */
    @Query("DELETE FROM ${CoverageEntity.TABLE_NAME} WHERE ${CoverageEntity.DATETIME} < :dateTime")
    fun deleteOlderThan(dateTime: WeplanDate)

    @Query("SELECT * FROM ${CoverageEntity.TABLE_NAME} ORDER BY ${CoverageEntity.DATETIME} DESC")
    fun getAll(): List<CoverageEntity>

    /**
     * The unique idx_item index allows at most one row per connection, coverage and datetime,
     * hence a nullable single result.
     */
    @Query("SELECT * FROM ${CoverageEntity.TABLE_NAME} WHERE ${CoverageEntity.CONNECTION_TYPE} = :connectionType AND coverage = :coverageStatVal AND datetime = :dateTime")
    fun getByCoverageAndConnectionAndHour(connectionType: Int, coverageStatVal: Int, dateTime: WeplanDate): CoverageEntity?

    @Query("SELECT ${CoverageEntity.COVERAGE} AS ${CoverageGroupedReadable.COVERAGE_TYPE}, COUNT(${CoverageGroupedReadable.DURATION}) AS ${CoverageGroupedReadable.DURATION} FROM ${CoverageEntity.TABLE_NAME} WHERE ${CoverageEntity.CONNECTION_TYPE} IN(:connectionTypes) AND ${CoverageEntity.DATETIME} BETWEEN :dateTimeStart AND :dateTimeEnd " +
            "GROUP BY ${CoverageEntity.COVERAGE} ORDER BY ${CoverageGroupedReadable.DURATION} DESC")
    /**
     * For each coverage value, reports the COUNT of matching rows as duration, largest first.
     * BETWEEN includes both bounds.
     */
    fun getGroupedByCoverage(connectionTypes: List<Int>, dateTimeStart: WeplanDate, dateTimeEnd: WeplanDate): List<SqliteCoverageGrouped>


    /**
     * The inner query buckets rows by local calendar day. datetime is in millis, so dividing by
     * 1000 gives the seconds that 'unixepoch' expects; for example, 90000000 becomes 90000 s,
     * which is 1970-01-02 in UTC. The outer SUM adds those per-day counts, sorted by coverage and
     * then day.
     */
    @Query("SELECT DISTINCT " +
            "${CoverageDailyGroupedReadable.COVERAGE_TYPE} AS ${CoverageDailyGroupedReadable.COVERAGE_TYPE}, " +
            "SUM(${CoverageDailyGroupedReadable.DURATION}) AS ${CoverageDailyGroupedReadable.DURATION}, " +
            "${CoverageDailyGroupedReadable.DAY} AS ${CoverageDailyGroupedReadable.DAY} FROM " +
            "(SELECT coverage AS ${CoverageDailyGroupedReadable.COVERAGE_TYPE}, COUNT(${CoverageDailyGroupedReadable.DURATION}) AS ${CoverageDailyGroupedReadable.DURATION}, strftime('%Y-%m-%d', datetime / 1000,'unixepoch', 'localtime') AS ${CoverageDailyGroupedReadable.DAY} FROM ${CoverageEntity.TABLE_NAME} WHERE ${CoverageEntity.CONNECTION_TYPE} IN(:connectionTypes) AND ${CoverageDailyGroupedReadable.DAY} BETWEEN :dateTimeStart AND :dateTimeEnd " +
            "GROUP BY ${CoverageDailyGroupedReadable.COVERAGE_TYPE}, ${CoverageDailyGroupedReadable.DAY}) " +
            "GROUP BY ${CoverageDailyGroupedReadable.COVERAGE_TYPE}, ${CoverageDailyGroupedReadable.DAY} " +
            "ORDER BY ${CoverageDailyGroupedReadable.COVERAGE_TYPE} ASC, ${CoverageDailyGroupedReadable.DAY} ASC")
    fun getGroupedByDayAndCoverage(connectionTypes: List<Int>, dateTimeStart: WeplanDate, dateTimeEnd: WeplanDate): List<SqliteCoverageDailyGrouped>
}
