/*
 * Declares the Room database with the Coverage and CoverageLocation tables at schema version 3.
 * WeplanDate columns are stored as their millis Long through DateConverter. It hands out the two
 * DAOs that the rest of the data layer runs its queries through.
 */
package com.zalrobex.mycoverage.data.repository.database.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.zalrobex.mycoverage.data.repository.database.room.converter.DateConverter
import com.zalrobex.mycoverage.data.repository.database.room.dao.CoverageDao
import com.zalrobex.mycoverage.data.repository.database.room.dao.CoverageLocationDao
import com.zalrobex.mycoverage.data.repository.database.room.entity.CoverageEntity
import com.zalrobex.mycoverage.data.repository.database.room.entity.CoverageLocationEntity

@Database(entities = [CoverageEntity::class, CoverageLocationEntity::class],
    views = [], version = 3)
@TypeConverters(DateConverter::class)
abstract class AppRoomDatabase: RoomDatabase() {

    abstract fun coverageDao(): CoverageDao
    abstract fun coverageLocationDao(): CoverageLocationDao

}
