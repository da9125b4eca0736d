/*
 * Maps a database version number to the Startable that applies that version's schema change. Each
 * change gets the ORMLite connection source and the open SQLiteDatabase.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.support.ConnectionSource

/**
 * Gives the change a version of weplan_sdk.db brings; a version without one gets NoChange.
 */
internal object DatabaseChangeFactory {

    /**
     * Only versions 70 to 75 have a change, so 69 or 76 give NoChange. The caller can call start()
     * on the result without a null check.
     */
    fun create(context: Context, connectionSource: ConnectionSource, database: SQLiteDatabase, version: Int): Startable {
        return when (version) {
            70 -> GlobalThroughputDatabaseChange(connectionSource, database)
            71 -> PingDatabaseChange(connectionSource, database)
            72 -> LocationCellCursorMapper(connectionSource, database)
            73 -> IndoorEntityDatabaseChange(connectionSource, database)
            74 -> NetworkDevicesChange(connectionSource, database)
            75 -> PhoneCallChange(connectionSource, database)
            else -> NoChange
        }
    }

    private object NoChange : Startable {
        override fun start() {}
    }
}
