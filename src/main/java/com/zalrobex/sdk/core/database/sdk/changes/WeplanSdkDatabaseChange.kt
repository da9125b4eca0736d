package com.zalrobex.sdk.core.database.sdk.changes

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.EventSyncableEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SyncableEntity
import com.zalrobex.weplansdk.CellEventSource
import com.zalrobex.weplansdk.GeoReferencedEvent
import com.zalrobex.weplansdk.SdkInfo2
import com.zalrobex.weplansdk.Startable
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

/**
 * A KPI table change of weplan_sdk.db: the rows of the table as it was are read through a cursor
 * and mapped to snapshots, the table is dropped and created again from the entity through ORMLite,
 * and every snapshot is written back as a new entity, filled through fromSnapshot (which calls
 * setCustomData) for the subscription the snapshot carries. Rows mapped to null are not carried over.
 */
internal sealed class WeplanSdkDatabaseChange<DATA : GeoReferencedEvent, SNAPSHOT : DATA, ENTITY : SyncableEntity<DATA>>(
    private val connectionSource: ConnectionSource,
    private val database: SQLiteDatabase,
    private val entityFactory: () -> ENTITY
) : Startable {

    protected abstract fun readRow(cursor: Cursor): SNAPSHOT?

    override fun start() {
        val entityClass = entityFactory().javaClass
        val dao = DaoManager.createDao<Dao<ENTITY, Any>, ENTITY>(connectionSource, entityClass)
        val snapshots = readRows(dao.tableName)
        TableUtils.dropTable<ENTITY, Any>(connectionSource, entityClass, true)
        TableUtils.createTable(connectionSource, entityClass)
        snapshots.forEach { snapshot ->
            val sdkInfo = snapshot as? SdkInfo2 ?: SdkInfo2.DEFAULT
            dao.create(entityFactory().apply { fromSnapshot(sdkInfo.subscriptionId, snapshot) })
        }
    }

    private fun readRows(tableName: String): List<SNAPSHOT> {
        val snapshots = mutableListOf<SNAPSHOT>()
        database.rawQuery("SELECT * FROM `$tableName`", null).use { cursor ->
            while (cursor.moveToNext()) {
                readRow(cursor)?.let { snapshots.add(it) }
            }
        }
        return snapshots
    }

    /**
     * Change of an event table, the row mapped with the cursor as argument.
     */
    abstract class EventEntityChange<DATA : CellEventSource, SNAPSHOT : DATA, ENTITY : EventSyncableEntity<DATA>>(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase,
        entityFactory: () -> ENTITY
    ) : WeplanSdkDatabaseChange<DATA, SNAPSHOT, ENTITY>(connectionSource, database, entityFactory) {
        protected abstract fun mapCursor(cursor: Cursor): SNAPSHOT
        override fun readRow(cursor: Cursor): SNAPSHOT? = mapCursor(cursor)
    }

    /**
     * Change of a device snapshot table, the row mapped on the cursor.
     */
    abstract class SnapshotEntityChange<DATA : CellEventSource, SNAPSHOT : DATA, ENTITY : EventSyncableEntity<DATA>>(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase,
        entityFactory: () -> ENTITY
    ) : WeplanSdkDatabaseChange<DATA, SNAPSHOT, ENTITY>(connectionSource, database, entityFactory) {
        protected abstract fun Cursor.mapCursor(): SNAPSHOT
        override fun readRow(cursor: Cursor): SNAPSHOT? = cursor.mapCursor()
    }

    /**
     * Change of any syncable table; a row mapped to null is dropped.
     */
    abstract class EntityMigration<DATA : GeoReferencedEvent, SNAPSHOT : DATA, ENTITY : SyncableEntity<DATA>>(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase,
        entityFactory: () -> ENTITY
    ) : WeplanSdkDatabaseChange<DATA, SNAPSHOT, ENTITY>(connectionSource, database, entityFactory) {
        protected abstract fun Cursor.fromCursor(): SNAPSHOT?
        override fun readRow(cursor: Cursor): SNAPSHOT? = cursor.fromCursor()
    }

    /**
     * Change of a syncable table that is not an event table, the row mapped on the cursor.
     */
    abstract class CursorMigration<DATA : GeoReferencedEvent, SNAPSHOT : DATA, ENTITY : SyncableEntity<DATA>>(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase,
        entityFactory: () -> ENTITY
    ) : WeplanSdkDatabaseChange<DATA, SNAPSHOT, ENTITY>(connectionSource, database, entityFactory) {
        protected abstract fun Cursor.mapCursor(): SNAPSHOT
        override fun readRow(cursor: Cursor): SNAPSHOT? = cursor.mapCursor()
    }
}
