package com.zalrobex.mycoverage.data.repository.database.room.dao

import androidx.room.Dao
import androidx.room.Query

import com.zalrobex.mycoverage.data.repository.database.room.entity.CoverageEntity
import com.zalrobex.mycoverage.data.repository.database.room.entity.CoverageLocationAndHasBad
import com.zalrobex.mycoverage.data.repository.database.room.entity.CoverageLocationEntity
import com.zalrobex.utils.date.WeplanDate

@Dao
interface CoverageLocationDao: BasicDao<CoverageLocationEntity> {

    /**
     * Only strictly older rows are removed; a row stamped exactly at dateTimeMillis stays.
     */
    @Query("DELETE FROM ${CoverageLocationEntity.TABLE_NAME} WHERE ${CoverageLocationEntity.DATETIME} < :dateTimeMillis")
    fun deleteOlderThan(dateTimeMillis: WeplanDate)

    @Query("SELECT * FROM ${CoverageLocationEntity.TABLE_NAME}")
    fun getAll(): List<CoverageLocationEntity>

    /**
     * Latitude, longitude and time must match exactly; only the first matching row is returned.
     */
    @Query("SELECT * FROM ${CoverageLocationEntity.TABLE_NAME} WHERE idCoverage = :idCoverage AND coverageLatitude = :latitude AND coverageLongitude = :longitude AND datetime = :dateTime LIMIT 1")
    fun getByCoverageAndLocationAndHour(idCoverage: Long, latitude: Double, longitude: Double, dateTime: WeplanDate): CoverageLocationEntity?

    /**
     * Returns the coverage locations between two dates, flagging those with coverage at or below
     * maxBadCoverage. The default maxBadCoverage is the COVERAGE_2G value.
     */
    @Query("SELECT *, case when (select _id from Coverage where _id = CoverageLocation.idCoverage and coverage <= :maxBadCoverage) is null then 0 else 1 end as hasBadCoverage from CoverageLocation WHERE datetime BETWEEN :dateTimeStart AND :dateTimeEnd")
    fun getLocationsByPeriod(dateTimeStart: WeplanDate,
                             dateTimeEnd: WeplanDate,
                             maxBadCoverage: Int = CoverageEntity.badCoverage): List<CoverageLocationAndHasBad>


    /**
     * Only the locations whose coverage, in the period, is at or below maxBadCoverage.
     */
    @Query("SELECT *, case when (select _id from Coverage where _id = CoverageLocation.idCoverage and coverage <= :maxBadCoverage) is null then 0 else 1 end as hasBadCoverage from CoverageLocation WHERE idCoverage IN (SELECT _id FROM Coverage where datetime BETWEEN :dateTimeStart AND :dateTimeEnd AND coverage <= :maxBadCoverage)")
    fun getLocationsOfBadCoverageByPeriod(dateTimeStart: WeplanDate,
                                          dateTimeEnd: WeplanDate,
                                          maxBadCoverage: Int = CoverageEntity.badCoverage): List<CoverageLocationAndHasBad>
}
