/*
 * Maps per-app throughput entities to a SQLite table by hand. A subclass fixes the table name, an
 * entity factory and setApp. The constructor creates the table. insert, update and delete write
 * the ContentValues built by values, and the two range queries read rows back through entity.
 * Every call runs synchronously on the calling thread.
 */
package com.zalrobex.sdk.stats.repository.database.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.throughput.AppThroughputStat
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabase
import com.zalrobex.sdk.stats.repository.database.converter.ConnectionConverter
import com.zalrobex.sdk.stats.repository.database.converter.CoverageStatConverter
import com.zalrobex.sdk.stats.repository.database.converter.JsonModelConverter
import com.zalrobex.sdk.stats.repository.database.converter.MobilityStatConverter
import com.zalrobex.sdk.stats.repository.database.converter.ThroughputTypeConverter
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter
import com.zalrobex.sdk.stats.repository.database.entity.AppThroughputStatsEntity
import com.zalrobex.sdk.stats.repository.database.entity.BaseEntity.Field as Base
import com.zalrobex.sdk.stats.repository.database.entity.BaseThroughputStatsEntity
import com.zalrobex.sdk.stats.repository.database.entity.BaseThroughputStatsEntity.Field as Throughput
import com.zalrobex.sdk.stats.repository.database.entity.AppThroughputStatsEntity.Field as App
import com.zalrobex.sdk.stats.repository.database.entity.LegacyAppThroughputStatsEntity
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate

/**
 * Per-app throughput rows, kept by hand because the stats database has no generated code for
 * them: the global_throughput columns with the app's name and package in place of the foreground
 * package. The table is created on first use.
 */
internal abstract class AppThroughputRowDao<E>(
    private val db: RoomDatabase,
    private val table: String,
    private val newEntity: () -> E,
    private val setApp: E.(name: String, packageName: String) -> Unit
) : BaseDao<E> where E : BaseThroughputStatsEntity<AppThroughputStat>, E : AppThroughputStat {

    /**
     * There is one converter per stored type, shared by values and entity, so the text written for
     * a field is the text parsed back.
     */
    private val dateConverter = WeplanDateConverter()
    private val connectionConverter = ConnectionConverter()
    private val coverageConverter = CoverageStatConverter()
    private val mobilityConverter = MobilityStatConverter()
    private val typeConverter = ThroughputTypeConverter()
    private val sessionStatsConverter = JsonModelConverter.ThroughputSessionStatJson()

    /**
     * Runs on construction through the writable database, so building a DAO opens the database on
     * the calling thread. IF NOT EXISTS makes a second DAO on the same table a no-op. These column
     * names must stay in step with the Field constants used by values and entity; renaming a
     * constant alone would make writes hit an unknown column.
     */
    init {
        db.openHelper.writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS `$table` (`${App.APP_NAME}` TEXT NOT NULL, `${App.APP_PACKAGE}` TEXT NOT NULL, `throughput` TEXT, `connection` TEXT NOT NULL, `coverage` TEXT NOT NULL, `duration_millis` INTEGER NOT NULL, `consumption_bytes` INTEGER NOT NULL, `type` TEXT NOT NULL, `mobility` TEXT NOT NULL, `session_stats` TEXT, `wifi_available` INTEGER NOT NULL, `cell_available` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL)")
    }

    /**
     * With CONFLICT_ABORT, inserting a row whose nonzero localId already exists is aborted. With
     * localId 0, AUTOINCREMENT picks the next key.
     */
    override fun insert(row: E) {
        db.openHelper.writableDatabase.insert(table, SQLiteDatabase.CONFLICT_ABORT, values(row))
    }

    override fun update(row: E) {
        // Matches on _id. A row still at localId 0 matches no row, since AUTOINCREMENT keys start
        // at 1, so nothing changes.
        db.openHelper.writableDatabase.update(table, SQLiteDatabase.CONFLICT_ABORT, values(row), "${SdkStatsRoomDatabase.FIELD_ID} = ?", arrayOf(row.localId))
    }

    /**
     * Deletes by _id alone; the row's other fields play no part.
     */
    override fun delete(row: E) {
        db.openHelper.writableDatabase.delete(table, "${SdkStatsRoomDatabase.FIELD_ID} = ?", arrayOf(row.localId))
    }

    /**
     * BETWEEN includes both ends. With bounds of 1,000 and 2,000, rows stamped 1,000 and 2,000 are
     * both returned. An end before the start returns nothing.
     */
    override fun getByDateInterval(dateStart: WeplanDate, dateEnd: WeplanDate): List<E> =
        query(Base.TIMESTAMP, dateConverter.from(dateStart), dateConverter.from(dateEnd))

    /**
     * The same inclusive range, over consumption_bytes.
     */
    fun getByConsumption(min: DataConsumption, max: DataConsumption): List<E> =
        query(Throughput.CONSUMPTION, min.bytes, max.bytes)

    /**
     * The table and column are spliced into the SQL, so only the subclass table names and the
     * Field constants belong there; the bounds are bound as arguments. A null bound makes BETWEEN
     * match no row. The cursor is closed when the block ends, and generateSequence stops at the
     * first moveToNext that returns false.
     */
    private fun query(column: String, from: Long?, to: Long?): List<E> =
        db.query(SimpleSQLiteQuery("SELECT * FROM `$table` WHERE `$column` BETWEEN ? AND ?", arrayOf(from, to))).use { cursor ->
            generateSequence { if (cursor.moveToNext()) entity(cursor) else null }.toList()
        }

    /**
     * Keys match the table's columns one for one. Booleans go in as Boolean and are stored as 1 or
     * 0, which entity reads back as non-zero for true.
     */
    private fun values(row: E) = ContentValues().apply {
        put(App.APP_NAME, row.appName)
        put(App.APP_PACKAGE, row.packageName)
        put(Throughput.THROUGHPUT_READABLE, row.localThroughput)
        put(Throughput.CONNECTION, connectionConverter.from(row.localConnection))
        put(Throughput.COVERAGE, coverageConverter.from(row.localCoverage))
        put(Throughput.DURATION, row.localDuration.millis)
        put(Throughput.CONSUMPTION, row.localConsumption.bytes)
        put(Throughput.TYPE, typeConverter.from(row.localType))
        put(Throughput.MOBILITY, mobilityConverter.from(row.localMobility))
        put(Throughput.SESSION_STATS, sessionStatsConverter.from(row.localStats))
        put(Throughput.WIFI_AVAILABLE, row.localWifiAvailable)
        put(Throughput.CELL_AVAILABLE, row.localCellAvailable)
        // Left out while localId is 0, so insert lets AUTOINCREMENT assign the key. A row with id
        // 7 is written with 7.
        if (row.localId != 0) put(SdkStatsRoomDatabase.FIELD_ID, row.localId)
        put(Base.DATE, row.localDateReadable)
        put(Base.TIMESTAMP, dateConverter.from(row.localDate))
        put(Base.CREATION_DATE, row.localCreationDateReadable)
        put(Base.UPDATE_DATE, row.localUpdateDateReadable)
        put(Base.CREATION_TIMESTAMP, dateConverter.from(row.localCreationDate))
        put(Base.UPDATE_TIMESTAMP, dateConverter.from(row.localUpdateDate))
        put(Base.UPDATE_COUNT, row.localUpdateCount)
    }

    /**
     * Builds a fresh entity and fills each field by column name; getColumnIndexOrThrow throws if a
     * column is missing. When a converter returns null for connection, coverage, type or mobility,
     * that field keeps the entity's default, while localStats takes a null as it is.
     */
    private fun entity(c: Cursor): E = newEntity().apply {
        fun text(column: String) = c.getString(c.getColumnIndexOrThrow(column))
        fun long(column: String) = c.getLong(c.getColumnIndexOrThrow(column))
        setApp(text(App.APP_NAME), text(App.APP_PACKAGE))
        localThroughput = text(Throughput.THROUGHPUT_READABLE)
        connectionConverter.to(text(Throughput.CONNECTION))?.let { localConnection = it }
        coverageConverter.to(text(Throughput.COVERAGE))?.let { localCoverage = it }
        localDuration = TimeDuration[long(Throughput.DURATION)]
        localConsumption = DataConsumption[long(Throughput.CONSUMPTION)]
        typeConverter.to(text(Throughput.TYPE))?.let { localType = it }
        mobilityConverter.to(text(Throughput.MOBILITY))?.let { localMobility = it }
        localStats = sessionStatsConverter.to(text(Throughput.SESSION_STATS))
        localWifiAvailable = long(Throughput.WIFI_AVAILABLE) != 0L
        localCellAvailable = long(Throughput.CELL_AVAILABLE) != 0L
        // The 64-bit column value is narrowed to Int to fit the entity field.
        localId = long(SdkStatsRoomDatabase.FIELD_ID).toInt()
        localDateReadable = text(Base.DATE)
        localDate = WeplanDate(long(Base.TIMESTAMP))
        localCreationDateReadable = text(Base.CREATION_DATE)
        localUpdateDateReadable = text(Base.UPDATE_DATE)
        localCreationDate = WeplanDate(long(Base.CREATION_TIMESTAMP))
        localUpdateDate = WeplanDate(long(Base.UPDATE_TIMESTAMP))
        localUpdateCount = long(Base.UPDATE_COUNT).toInt()
    }
}

/**
 * Stores rows in app_throughput. setApp writes the row's app name and package into the entity's
 * local fields.
 */
internal class AppThroughputDaoRoom(db: RoomDatabase) : AppThroughputRowDao<AppThroughputStatsEntity>(
    db, "app_throughput", ::AppThroughputStatsEntity, { name, packageName -> localAppName = name; localAppPackage = packageName }
), AppThroughputDao

/**
 * The same mapping against legacy_app_throughput, producing LegacyAppThroughputStatsEntity.
 * Building it creates that table if it is absent.
 */
@Suppress("DEPRECATION")
internal class LegacyAppThroughputDaoRoom(db: RoomDatabase) : AppThroughputRowDao<LegacyAppThroughputStatsEntity>(
    db, "legacy_app_throughput", ::LegacyAppThroughputStatsEntity, { name, packageName -> localAppName = name; localAppPackage = packageName }
), LegacyAppThroughputDao
