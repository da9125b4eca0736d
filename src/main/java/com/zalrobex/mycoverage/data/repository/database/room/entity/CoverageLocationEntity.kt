/*
 * Maps one row of the CoverageLocation table: a latitude, longitude and locality seen at a
 * datetime, linked through idCoverage to a Coverage row's _id. It exposes the row through
 * CoverageLocationReadable. The location DAO queries and CoverageLocationAndHasBad read the same
 * columns, some by these constants and some by literal names.
 */
package com.zalrobex.mycoverage.data.repository.database.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.zalrobex.mycoverage.domain.coverage.model.coverageLocation.CoverageLocationReadable
import com.zalrobex.utils.date.WeplanDate

@Entity(tableName = CoverageLocationEntity.TABLE_NAME)
class CoverageLocationEntity(
        @PrimaryKey(autoGenerate = true)    @ColumnInfo(name = ID)              var id: Long? = 0,
                                            @ColumnInfo(name = ID_COVERAGE)     var idCoverage: Long = 0,
                                            @ColumnInfo(name = LATITUDE)        var coverageLatitude: Double = 0.0,
                                            @ColumnInfo(name = LONGITUDE)       var coverageLongitude: Double = 0.0,
                                            @ColumnInfo(name = LOCALITY)        var coverageLocality: String = "",
                                            @ColumnInfo(name = DATETIME)        var datetime: WeplanDate = WeplanDate(),
                                            @Ignore private var hasBadCoverage: Boolean? = null): CoverageLocationReadable {
    override val ID: Long? get() = id
    override val latitude: Double get() = coverageLatitude
    override val longitude: Double get() = coverageLongitude
    override val locality: String get() = coverageLocality
    override val dateTime: WeplanDate get() = WeplanDate(datetime)
    override val coverageId: Long
        get() = idCoverage

    // Null unless a value was passed to the constructor.
    override fun hasBadCoverage(): Boolean? = hasBadCoverage

    /**
     * The location DAO SQL repeats these names as literals (idCoverage, coverageLatitude,
     * coverageLongitude, datetime), so renaming a constant also means editing those queries.
     */
    companion object {
        const val TABLE_NAME    = "CoverageLocation"
        const val ID            = "_id"
        const val ID_COVERAGE   = "idCoverage"
        const val LATITUDE      = "coverageLatitude"
        const val LONGITUDE     = "coverageLongitude"
        const val LOCALITY      = "coverageLocality"
        const val DATETIME      = "datetime"
    }
}
