/*
 * Stores a CellTypeStat by readable name and restores it through the String form of
 * CellTypeStat.get; nulls stay null.
 */
package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat

class CellTypeStatConverter {
    @TypeConverter
    fun from(data: CellTypeStat?): String? = data?.readableName

    @TypeConverter
    fun to(json: String?): CellTypeStat? = json?.let { CellTypeStat.get(it) }
}
