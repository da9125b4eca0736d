package com.zalrobex.mycoverage.data.repository.database.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

import com.zalrobex.mycoverage.domain.coverage.model.coverageLocation.CoverageLocationReadable
import com.zalrobex.utils.date.WeplanDate

/**
 * CASCADE deletes a Coverage row's locations along with it, and idCoverage must reference an
 * existing Coverage _id. The index speeds location-and-time lookups without enforcing uniqueness.
 */
@Entity(tableName = CoverageLocationEntity.TABLE_NAME,
        indices = [Index(value = [CoverageLocationEntity.LATITUDE, CoverageLocationEntity.LONGITUDE, CoverageLocationEntity.DATETIME])],
        foreignKeys = [(
            ForeignKey(
                entity = CoverageEntity::class,
                parentColumns = [CoverageEntity.ID],
                childColumns = [CoverageLocationEntity.ID_COVERAGE],
                onDelete = ForeignKey.CASCADE))])
class CoverageLocationEntity(
        @PrimaryKey(autoGenerate = true)    @ColumnInfo(name = ID)              var id: Long? = 0,
                                            @ColumnInfo(name = ID_COVERAGE)     var idCoverage: Long = 0,
                                            @ColumnInfo(name = LATITUDE)        var coverageLatitude: Double = 0.0,
                                            @ColumnInfo(name = LONGITUDE)       var coverageLongitude: Double = 0.0,
                                            @ColumnInfo(name = LOCALITY)        var coverageLocality: String = "",
                                            @ColumnInfo(name = DATETIME)        var datetime: WeplanDate = WeplanDate(),
                                            @ColumnInfo(name = "hasBadCoverage") private var hasBadCoverage: Boolean? = null): CoverageLocationReadable {
    override fun getID(): Long? = id
    override val latitude: Double get() = coverageLatitude
    override val longitude: Double get() = coverageLongitude
    override val locality: String get() = coverageLocality
    override val dateTime: WeplanDate get() = WeplanDate(datetime)
    override val coverageId: Long
        get() = idCoverage

    // Null unless a value was passed to the constructor or read from the nullable column.
    override fun hasBadCoverage(): Boolean? = hasBadCoverage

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
