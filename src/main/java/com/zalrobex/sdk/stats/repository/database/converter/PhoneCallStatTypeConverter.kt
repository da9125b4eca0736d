/*
 * Stores a PhoneCallStatType as its readable name and turns the stored name back into a type with
 * PhoneCallStatType.get; null stays null.
 */
package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.call.PhoneCallStatType

class PhoneCallStatTypeConverter {
    @TypeConverter
    fun from(data: PhoneCallStatType?): String? = data?.readableName

    @TypeConverter
    fun to(json: String?): PhoneCallStatType? = json?.let { PhoneCallStatType.get(it) }
}
