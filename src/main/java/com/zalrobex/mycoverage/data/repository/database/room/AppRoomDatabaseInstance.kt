/*
 * Builds one shared AppRoomDatabase lazily on the first get call and returns that same instance on
 * every later call.
 */
package com.zalrobex.mycoverage.data.repository.database.room

import android.content.Context

import androidx.room.Room

import com.zalrobex.mycoverage.data.repository.database.room.migration.AnkoToRoomMigration

object AppRoomDatabaseInstance {

    private lateinit var context: Context

    private val instance: AppRoomDatabase by lazy {
        Room.databaseBuilder(context, AppRoomDatabase::class.java, "my_coverage.db")
            .allowMainThreadQueries()
            .addMigrations(AnkoToRoomMigration)
            .build()
    }

    fun get(context: Context): AppRoomDatabase {
        // This must be set before instance is first read, because the lazy builder uses this
        // field; keeping applicationContext avoids holding an Activity.
        this.context = context.applicationContext

        return instance
    }

}
