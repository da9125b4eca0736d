/*
 * Maps a CellTypeStat to its integer type and back through CellTypeStat.get; the database class
 * does not list it.
 */
package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat

class CellTypeValueConverter {
    @TypeConverter
    fun from(data: CellTypeStat?): Int? = data?.type

    @TypeConverter
    fun to(json: Int?): CellTypeStat? = json?.let { CellTypeStat.get(it) }
}
