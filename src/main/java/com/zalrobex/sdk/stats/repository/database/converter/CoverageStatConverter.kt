/*
 * Writes a CoverageStat as its readable name and reads it back through CoverageStat.get; a null on
 * either side stays null.
 */
package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.model.CoverageStat

class CoverageStatConverter {
    @TypeConverter
    fun from(data: CoverageStat?): String? = data?.readableName

    @TypeConverter
    fun to(readableName: String?): CoverageStat? = readableName?.let { CoverageStat.get(it) }
}
