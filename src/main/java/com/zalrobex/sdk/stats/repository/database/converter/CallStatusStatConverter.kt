/*
 * Stores a CallStatusStat as its value string and restores it with CallStatusStat.get; a null on
 * either side stays null.
 */
package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.model.CallStatusStat

class CallStatusStatConverter {
    @TypeConverter
    fun from(data: CallStatusStat?): String? = data?.value

    @TypeConverter
    fun to(json: String?): CallStatusStat? = json?.let { CallStatusStat.get(it) }
}
