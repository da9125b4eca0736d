package com.zalrobex.mycoverage.data.repository.database.room.entity

import androidx.room.ColumnInfo

import com.zalrobex.utils.date.WeplanDate

/**
 * Row shape of the location period queries. Every column name must match an alias in that SQL, and
 * hasBadCoverage reads the CASE result, 0 or 1.
 */
data class CoverageLocationAndHasBad(
        @ColumnInfo(name = CoverageLocationEntity.ID)                var id: Long?,
        @ColumnInfo(name = CoverageLocationEntity.ID_COVERAGE)       var idCoverage: Long,
        @ColumnInfo(name = CoverageLocationEntity.LATITUDE)          var coverageLatitude: Double,
        @ColumnInfo(name = CoverageLocationEntity.LONGITUDE)         var coverageLongitude: Double,
        @ColumnInfo(name = CoverageLocationEntity.LOCALITY)          var coverageLocality: String,
        @ColumnInfo(name = CoverageLocationEntity.DATETIME)          var datetime: WeplanDate,
        @ColumnInfo(name = "hasBadCoverage")                         var hasBadCoverage: Boolean)
