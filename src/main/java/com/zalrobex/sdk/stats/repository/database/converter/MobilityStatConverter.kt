/*
 * Stores a MobilityStat as its readable name and restores it with MobilityStat.get; null passes
 * through unchanged.
 */
package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.model.MobilityStat

class MobilityStatConverter {
    @TypeConverter
    fun from(data: MobilityStat?): String? = data?.readableName

    @TypeConverter
    fun to(name: String?): MobilityStat? = name?.let { MobilityStat.get(it) }
}
