/*
 * Builds one stats database lazily and returns that same instance on later calls. Building uses
 * the application context, so the database does not hold on to the Activity or Service that was
 * passed in. The builder allows queries on the main thread. When the schema version changes and no
 * migration exists, it deletes and recreates the database, and the stored stats are lost.
 */
package com.zalrobex.sdk.stats.repository.database

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

object SdkStatsRoomDatabaseFactory {

    private var instance: SdkStatsRoomDatabase? = null

    fun get(context: Context): SdkStatsRoomDatabase {
        if (instance == null) {
            instance = getDatabaseInstance(context)
        }

        return instance!!
    }

    private class DatabaseCallback(
        private val context: Context
    ) : RoomDatabase.Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
        }
    }


    private fun getDatabaseInstance(context: Context) =
        Room.databaseBuilder(
            context.applicationContext,
            SdkStatsRoomDatabase::class.java,
            "sdk_stats_database"
        )
            .allowMainThreadQueries()
            .addCallback(DatabaseCallback(context))
            .fallbackToDestructiveMigration()
            .build()
}
