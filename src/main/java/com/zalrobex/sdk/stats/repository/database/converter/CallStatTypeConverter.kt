/*
 * Maps a CallStatType to its readable name for storage and back through CallStatType.get; nulls
 * stay null.
 */
package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.call.CallStatType

class CallStatTypeConverter {
    @TypeConverter
    fun from(data: CallStatType?): String? = data?.readableName

    @TypeConverter
    fun to(json: String?): CallStatType? = json?.let { CallStatType.get(it) }
}
