/*
 * Builds and caches one Room database opened from carrier_info.db, copied from the bundled asset
 * when no local file exists. Queries may run on the main thread, and a version change discards the
 * stored data instead of migrating it.
 */
package com.zalrobex.sdk.stats.repository.carrier.database

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

internal object CarrierRoomDatabaseFactory {

    private var instance: CarrierRoomDatabase? = null

    private const val DATABASE_NAME = "carrier_info.db"

    /**
     * After the first call the context argument is ignored and the cached database is returned.
     */
    fun get(context: Context): CarrierRoomDatabase {
        return instance
            ?: run {
                val newInstance = getDatabaseInstance(context)
                instance = newInstance
                newInstance
            }
    }

    // The database is prepopulated from the bundled asset of the same name
    private fun getDatabaseInstance(context: Context): CarrierRoomDatabase =
        Room.databaseBuilder(
            context.applicationContext,
            CarrierRoomDatabase::class.java,
            DATABASE_NAME
        )
            .createFromAsset(DATABASE_NAME)
            .allowMainThreadQueries()
            .addCallback(
                DatabaseCallback(
                    context
                )
            )
            .fallbackToDestructiveMigration()
            .build()

    private class DatabaseCallback(
        private val context: Context
    ) : RoomDatabase.Callback() {

        // Adds nothing beyond the base callback's behaviour when Room first creates the database.
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
        }
    }
}
