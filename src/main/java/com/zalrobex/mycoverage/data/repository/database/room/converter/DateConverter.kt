/*
 * Lets Room store WeplanDate columns as their millis Long and rebuild a WeplanDate from that Long.
 */
package com.zalrobex.mycoverage.data.repository.database.room.converter

import androidx.room.TypeConverter

import com.zalrobex.utils.date.WeplanDate

class DateConverter {

    @TypeConverter
    fun fromWeplanDate(date: WeplanDate) = date.millis

    @TypeConverter
    fun toWeplanDate(millis: Long) = WeplanDate(millis)
}
