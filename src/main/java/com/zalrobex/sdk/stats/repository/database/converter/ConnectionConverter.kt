/*
 * Stores a ConnectionStat as its readable name and resolves it back with ConnectionStat.get; null
 * stays null.
 */
package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.model.ConnectionStat

class ConnectionConverter {
    @TypeConverter
    fun from(data: ConnectionStat?): String? = data?.readableName

    @TypeConverter
    fun to(json: String?): ConnectionStat? = json?.let { ConnectionStat.get(it) }
}
