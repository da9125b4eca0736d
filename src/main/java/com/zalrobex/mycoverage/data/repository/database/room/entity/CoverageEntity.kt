/*
 * Maps one row of the Coverage table, which holds a coverage value, a connection type and a
 * duration recorded at a datetime. It exposes the row through CoverageReadable, turning the stored
 * ints into CoverageStat and ConnectionStat. The companion's column names are shared with the DAO
 * SQL.
 */
package com.zalrobex.mycoverage.data.repository.database.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoverageReadable
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.utils.date.WeplanDate

@Entity(tableName = CoverageEntity.TABLE_NAME)
class CoverageEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = CoverageEntity.Companion.ID) var id: Long?,
    @ColumnInfo(name = CoverageEntity.Companion.COVERAGE) var coverage: Int,
    @ColumnInfo(name = CoverageEntity.Companion.CONNECTION_TYPE) var connectionType: Int,
    @ColumnInfo(name = CoverageEntity.Companion.DURATION) var duration: Long,
    @ColumnInfo(name = CoverageEntity.Companion.DATETIME) var datetime: WeplanDate) : CoverageReadable {

    override val iD: Long? get() = id
    override val totalDuration: Long get() = duration
    override val coverageType: CoverageStat get() = CoverageStat.get(coverage)
    override val connectionStat: ConnectionStat get() = ConnectionStat.get(connectionType)
    override val datetimeInMillis: Long get() = datetime.millis
    /**
     * Truncates datetime to local midnight, so a row at 15:30 gives that day's 00:00 in millis.
     */
    override val dayInMillis: Long get() = WeplanDate(datetime).toLocalDate().withTimeAtStartOfDay().millis

    companion object {
        const val TABLE_NAME            = "Coverage"
        const val ID                    = "_id"
        const val COVERAGE              = "coverage"
        const val CONNECTION_TYPE       = "connection"
        const val DURATION              = "duration"
        const val DATETIME              = "datetime"
        /**
         * The location queries count a coverage at or below this int as bad, so they rely on the
         * numeric order of the CoverageStat values.
         */
        val badCoverage = CoverageStat.COVERAGE_2G.value
    }
}
