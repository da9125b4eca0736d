/*
 * Declares the Room database that holds the SDK's statistics tables. Each listed entity becomes a
 * table, and the registered type converters let Room store domain types, dates, durations, bitmaps
 * and JSON-encoded models as column values. Room generates most DAOs from abstract getters. The
 * two app-throughput DAOs are hand-built wrappers, created from this database on every call. The
 * schema is declared as version 18 with schema export turned off. Table names and the id column
 * name are kept here as constants.
 */
package com.zalrobex.sdk.stats.repository.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.zalrobex.sdk.stats.repository.database.converter.BitmapConverter
import com.zalrobex.sdk.stats.repository.database.converter.CallStatTypeConverter
import com.zalrobex.sdk.stats.repository.database.converter.CallStatusStatConverter
import com.zalrobex.sdk.stats.repository.database.converter.CellStatConverter
import com.zalrobex.sdk.stats.repository.database.converter.CellTypeStatConverter
import com.zalrobex.sdk.stats.repository.database.converter.ConnectionConverter
import com.zalrobex.sdk.stats.repository.database.converter.CoverageStatConverter
import com.zalrobex.sdk.stats.repository.database.converter.DataConsumptionConverter
import com.zalrobex.sdk.stats.repository.database.converter.JsonModelConverter
import com.zalrobex.sdk.stats.repository.database.converter.MobilityStatConverter
import com.zalrobex.sdk.stats.repository.database.converter.NetworkStatConverter
import com.zalrobex.sdk.stats.repository.database.converter.NrStateConverter
import com.zalrobex.sdk.stats.repository.database.converter.PhoneCallStatTypeConverter
import com.zalrobex.sdk.stats.repository.database.converter.RingerModeStatConverter
import com.zalrobex.sdk.stats.repository.database.converter.ScreenStatConverter
import com.zalrobex.sdk.stats.repository.database.converter.SdkEventConverter
import com.zalrobex.sdk.stats.repository.database.converter.ThroughputTypeConverter
import com.zalrobex.sdk.stats.repository.database.converter.TimeDurationConverter
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter
import com.zalrobex.sdk.stats.repository.database.dao.AppThroughputDao
import com.zalrobex.sdk.stats.repository.database.dao.AppThroughputDaoRoom
import com.zalrobex.sdk.stats.repository.database.dao.CallDao
import com.zalrobex.sdk.stats.repository.database.dao.CellDataDao
import com.zalrobex.sdk.stats.repository.database.dao.CoverageTimeDao
import com.zalrobex.sdk.stats.repository.database.dao.GlobalDataUsageDao
import com.zalrobex.sdk.stats.repository.database.dao.GlobalThroughputDao
import com.zalrobex.sdk.stats.repository.database.dao.IndoorDao
import com.zalrobex.sdk.stats.repository.database.dao.LegacyAppThroughputDao
import com.zalrobex.sdk.stats.repository.database.dao.LegacyAppThroughputDaoRoom
import com.zalrobex.sdk.stats.repository.database.dao.LocationCellDao
import com.zalrobex.sdk.stats.repository.database.dao.NetworkCellDao
import com.zalrobex.sdk.stats.repository.database.dao.NetworkDevicesDao
import com.zalrobex.sdk.stats.repository.database.dao.PingDao
import com.zalrobex.sdk.stats.repository.database.dao.SdkLifeDao
import com.zalrobex.sdk.stats.repository.database.dao.SpeedTestDao
import com.zalrobex.sdk.stats.repository.database.dao.VideoDao
import com.zalrobex.sdk.stats.repository.database.dao.WebDao
import com.zalrobex.sdk.stats.repository.database.entity.*

@Database(
    entities = [
        WebStatEntity::class,
        SpeedTestStatsEntity::class,
        CallStatEntity::class,
        CoverageTimeStatsEntity::class,
        VideoStatEntity::class,
        PingStatEntity::class,
        CellDataStatsEntity::class,
        IndoorStatEntity::class,
        LocationCellStatsEntity::class,
        NetworkCellStatsEntity::class,
        NetworkDevicesStatsEntity::class,
        SdkLifeStatEntity::class,
        GlobalDataUsageStatsEntity::class,
        GlobalThroughputStatsEntity::class
    ], version = 18, exportSchema = false)
/**
 * These converters apply to every entity and DAO of this database. CellTypeStat columns are
 * handled here by CellTypeStatConverter's readable name; CellTypeValueConverter, which maps to an
 * Int, is not in this list. The JSON converters are listed as their concrete nested classes. Room
 * creates each converter class through a no-argument constructor, and the generic base class needs
 * a Class argument, so it cannot be listed itself.
 */
@TypeConverters(
    value = [
        DataConsumptionConverter::class,
        BitmapConverter::class,
        CallStatusStatConverter::class,
        NetworkStatConverter::class,
        CellTypeStatConverter::class,
        CallStatTypeConverter::class,
        PhoneCallStatTypeConverter::class,
        CoverageStatConverter::class,
        NrStateConverter::class,
        ConnectionConverter::class,
        MobilityStatConverter::class,
        CellStatConverter::class,
        JsonModelConverter.ServiceStateStatJson::class,
        JsonModelConverter.SimConnectionStatJson::class,
        JsonModelConverter.LocationStatJson::class,
        JsonModelConverter.ThroughputSessionStatJson::class,
        WeplanDateConverter::class,
        TimeDurationConverter::class,
        ScreenStatConverter::class,
        RingerModeStatConverter::class,
        SdkEventConverter::class,
        ThroughputTypeConverter::class
    ])
/**
 * Room generates the concrete subclass; instances come from Room.databaseBuilder, as in
 * SdkStatsRoomDatabaseFactory.
 */
abstract class SdkStatsRoomDatabase : RoomDatabase(){
    // Room implements each abstract getter, and a DAO can only query tables whose entity is in the
    // entities list. Changing that list or any entity's columns requires raising the version
    // number. Because the factory falls back to destructive migration, existing databases are then
    // wiped rather than migrated.
    abstract fun getWebDao(): WebDao
    abstract fun getSpeedTestDao(): SpeedTestDao
    abstract fun getCallDao(): CallDao
    abstract fun getCoverageTimeDao(): CoverageTimeDao
    abstract fun getVideoDao(): VideoDao
    abstract fun getPingDao(): PingDao
    abstract fun getCellDataDao(): CellDataDao
    abstract fun getIndoorDao(): IndoorDao
    abstract fun getLocationCellDao(): LocationCellDao
    abstract fun getNetworkCellDao(): NetworkCellDao
    abstract fun getNetworkDevicesDao(): NetworkDevicesDao
    abstract fun getSdkLifeDao(): SdkLifeDao
    abstract fun getGlobalDataUsageDao(): GlobalDataUsageDao
    abstract fun getGlobalThroughputDao(): GlobalThroughputDao
    // Room does not generate this one; each call builds a new AppThroughputDaoRoom around this
    // database instead of returning a cached DAO.
    fun getAppThroughputDao(): AppThroughputDao = AppThroughputDaoRoom(this)
    // Same pattern: each call returns a new LegacyAppThroughputDaoRoom bound to this database.
    fun getLegacyAppThroughputDao(): LegacyAppThroughputDao = LegacyAppThroughputDaoRoom(this)

    companion object {
        // Name of the id column; the leading underscore is part of it, so raw SQL must use this
        // exact string.
        const val FIELD_ID = "_id"
    }
    
    // Fourteen table-name constants, the same count as the entities in the list above.
    object Tables {
        const val WEB = "web"
        const val SPEEDTEST = "speedtest"
        const val CALL = "call"
        const val COVERAGE_TIME = "coverage_time"
        const val VIDEO = "video"
        const val PING = "ping"
        const val CELL_DATA = "cell_data"
        const val INDOOR = "indoor"
        const val LOCATION_CELL = "location_cell"
        const val NETWORK_CELL = "network_cell"
        const val NETWORK_DEVICES = "network_devices"
        const val SDK_LIFE = "sdk_life"
        const val GLOBAL_DATA_USAGE = "global_data_usage"
        const val GLOBAL_THROUGHPUT = "global_throughput"
    }
}
