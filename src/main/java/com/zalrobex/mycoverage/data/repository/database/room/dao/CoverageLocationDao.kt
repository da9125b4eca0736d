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

    @Query("SELECT * FROM ${CoverageLocationEntity.TABLE_NAME} ORDER BY ${CoverageLocationEntity.DATETIME} DESC")
    fun getAll(): List<CoverageLocationEntity>

    /**
     * Latitude, longitude and time must match exactly. The index on latitude, longitude and
     * datetime is not unique, so several rows may match while only one is returned.
     */
    @Query("SELECT * FROM ${CoverageLocationEntity.TABLE_NAME} WHERE idCoverage = :idCoverage AND coverageLatitude = :latitude AND coverageLongitude = :longitude AND datetime = :dateTime")
    fun getByCoverageAndLocationAndHour(idCoverage: Long, latitude: Double, longitude: Double, dateTime: WeplanDate): CoverageLocationEntity?

    /**
     * Returns the coverage locations between two dates, flagging those with coverage at or below maxBadCoverage
     */
    @Query("SELECT ${CoverageLocationEntity.TABLE_NAME}.${CoverageLocationEntity.ID} AS ${CoverageLocationEntity.ID}, " +
            "${CoverageLocationEntity.TABLE_NAME}.${CoverageLocationEntity.ID_COVERAGE} AS ${CoverageLocationEntity.ID_COVERAGE}, " +
            "${CoverageLocationEntity.TABLE_NAME}.${CoverageLocationEntity.LATITUDE} AS ${CoverageLocationEntity.LATITUDE}, " +
            "${CoverageLocationEntity.TABLE_NAME}.${CoverageLocationEntity.LONGITUDE} AS ${CoverageLocationEntity.LONGITUDE}, " +
            "${CoverageLocationEntity.TABLE_NAME}.${CoverageLocationEntity.LOCALITY} AS ${CoverageLocationEntity.LOCALITY}, " +
            "${CoverageLocationEntity.TABLE_NAME}.${CoverageLocationEntity.DATETIME} AS ${CoverageLocationEntity.DATETIME}, " +
            "EXISTS(SELECT 1 FROM ${CoverageEntity.TABLE_NAME} WHERE ${CoverageEntity.TABLE_NAME}.${CoverageEntity.DATETIME}>:dateTimeStart AND ${CoverageEntity.TABLE_NAME}.${CoverageEntity.DATETIME}<:dateTimeEnd AND ${CoverageEntity.TABLE_NAME}.${CoverageEntity.ID} = ${CoverageLocationEntity.TABLE_NAME}.${CoverageLocationEntity.ID_COVERAGE} AND ${CoverageEntity.TABLE_NAME}.${CoverageEntity.COVERAGE}<=:maxBadCoverage) AS hasBadCoverage " +
            "FROM ${CoverageLocationEntity.TABLE_NAME} " +
            "WHERE ${CoverageLocationEntity.TABLE_NAME}.${CoverageLocationEntity.DATETIME} BETWEEN :dateTimeStart AND :dateTimeEnd " +
            "ORDER BY ${CoverageLocationEntity.TABLE_NAME}.${CoverageLocationEntity.DATETIME} DESC")
    /**
     * Each column is aliased to the name CoverageLocationAndHasBad maps. Location rows use an
     * inclusive BETWEEN, but the EXISTS check uses strict > and <, so a parent Coverage row
     * stamped exactly at a bound never sets hasBadCoverage. The default maxBadCoverage is the
     * COVERAGE_2G value.
     */
    fun getLocationsByPeriod(dateTimeStart: WeplanDate,
                             dateTimeEnd: WeplanDate,
                             maxBadCoverage: Int = CoverageEntity.badCoverage): List<CoverageLocationAndHasBad>


    /**
     * Returns the coverage locations between two dates, flagging those with coverage at or below maxBadCoverage
     */
    @Query("SELECT ${CoverageLocationEntity.TABLE_NAME}.${CoverageLocationEntity.ID} AS ${CoverageLocationEntity.ID}, " +
            "${CoverageLocationEntity.TABLE_NAME}.${CoverageLocationEntity.ID_COVERAGE} AS ${CoverageLocationEntity.ID_COVERAGE}, " +
            "${CoverageLocationEntity.TABLE_NAME}.${CoverageLocationEntity.LATITUDE} AS ${CoverageLocationEntity.LATITUDE}, " +
            "${CoverageLocationEntity.TABLE_NAME}.${CoverageLocationEntity.LONGITUDE} AS ${CoverageLocationEntity.LONGITUDE}, " +
            "${CoverageLocationEntity.TABLE_NAME}.${CoverageLocationEntity.LOCALITY} AS ${CoverageLocationEntity.LOCALITY}, " +
            "${CoverageLocationEntity.TABLE_NAME}.${CoverageLocationEntity.DATETIME} AS ${CoverageLocationEntity.DATETIME}, " +
            "EXISTS(SELECT 1 FROM ${CoverageEntity.TABLE_NAME} WHERE ${CoverageEntity.TABLE_NAME}.${CoverageEntity.DATETIME}>:dateTimeStart AND ${CoverageEntity.TABLE_NAME}.${CoverageEntity.DATETIME}<:dateTimeEnd AND ${CoverageEntity.TABLE_NAME}.${CoverageEntity.ID} = ${CoverageLocationEntity.TABLE_NAME}.${CoverageLocationEntity.ID_COVERAGE} AND ${CoverageEntity.TABLE_NAME}.${CoverageEntity.COVERAGE}<=:maxBadCoverage) AS hasBadCoverage " +
            "FROM ${CoverageLocationEntity.TABLE_NAME} " +
            "WHERE ${CoverageLocationEntity.TABLE_NAME}.${CoverageLocationEntity.DATETIME} BETWEEN :dateTimeStart AND :dateTimeEnd " +
            "ORDER BY ${CoverageLocationEntity.TABLE_NAME}.${CoverageLocationEntity.DATETIME} DESC")
    /**
     * Same SQL as getLocationsByPeriod, so locations whose hasBadCoverage is 0 are included as
     * well.
     */
    fun getLocationsOfBadCoverageByPeriod(dateTimeStart: WeplanDate,
                                          dateTimeEnd: WeplanDate,
                                          maxBadCoverage: Int = CoverageEntity.badCoverage): List<CoverageLocationAndHasBad>
}
