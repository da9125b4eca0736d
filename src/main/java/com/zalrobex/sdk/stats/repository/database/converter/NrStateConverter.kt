/*
 * Keeps an NrStateStat as its readable name and resolves it back through NrStateStat.get; nulls
 * stay null.
 */
package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.model.NrStateStat

class NrStateConverter {
    @TypeConverter
    fun from(data: NrStateStat?): String? = data?.readableName

    @TypeConverter
    fun to(json: String?): NrStateStat? = json?.let { NrStateStat.get(it) }
}
