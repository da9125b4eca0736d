/*
 * Stores a DataConsumption as a Long byte count and rebuilds it from that count with
 * DataConsumption.get; null stays null.
 */
package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.model.DataConsumption

class DataConsumptionConverter {
    @TypeConverter
    fun from(data: DataConsumption?): Long? = data?.bytes

    @TypeConverter
    fun to(bytes: Long?): DataConsumption? = bytes?.let { DataConsumption.get(it) }
}
