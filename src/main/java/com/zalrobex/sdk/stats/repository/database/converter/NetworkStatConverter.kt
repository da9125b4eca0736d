/*
 * Maps a NetworkStat to its readable name for the column and back through NetworkStat.get; null
 * stays null.
 */
package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.model.NetworkStat

class NetworkStatConverter {
    @TypeConverter
    fun from(data: NetworkStat?): String? = data?.readableName

    @TypeConverter
    fun to(json: String?): NetworkStat? = json?.let { NetworkStat.get(it) }
}
