/*
 * Opens the SDK's SQLite file through ORMLite and keeps one shared helper in the companion object.
 * getOrCreate builds the helper on first use and stores it, while getInstance only returns what is
 * stored, which is null before the first getOrCreate or after close. Android calls onCreate,
 * onUpgrade or onDowngrade when the file is first opened, and both table creation and migration
 * consult SdkDatabaseAvailability.canGenerateData at that moment. Migration errors are sent out as
 * broadcasts built by ErrorIntentFactory.
 */
package com.zalrobex.sdk.core.database.sdk

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.repository.sqlite.SdkDatabaseAvailability
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.ErrorIntentFactory
import com.zalrobex.weplansdk.SdkDatabaseTables
import com.zalrobex.weplansdk.DatabaseMigrations
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.logger.Log
import com.j256.ormlite.support.ConnectionSource

/**
 * The raw resource given to the ORMLite constructor supplies the table configurations, and
 * SQLITE_DB_VERSION is compared with the version stored in the file to choose between onCreate,
 * onUpgrade and onDowngrade.
 */
internal class SdkDatabaseHelper private constructor(
    private val appContext: Context
) : OrmLiteSqliteOpenHelper(appContext, SQLITE_DB_NAME, null,
    SQLITE_DB_VERSION,
    R.raw.weplan_ormlite_config_sdk
) {

    companion object Companion {
        private const val SQLITE_DB_NAME = "weplan_sdk.db"
        private const val SQLITE_DB_VERSION = 76

        private var instance: SdkDatabaseHelper? = null
        fun getInstance(): SdkDatabaseHelper? {
            return instance
        }

        private fun setInstance(instance: SdkDatabaseHelper?) {
            SdkDatabaseHelper.instance = instance
        }

        /**
         * Once a helper is stored, every later call returns it whatever context is passed, so only
         * the first context is used. Any exception from switching ORMLite logging off is ignored,
         * so construction still happens.
         */
        fun getOrCreate(context: Context): SdkDatabaseHelper {
            return this.getInstance() ?: run {
                try {
                    com.j256.ormlite.logger.Logger.setGlobalLogLevel(Log.Level.OFF);
                } catch (e: Exception) {
                }
                SdkDatabaseHelper(context)
            }.also { setInstance(it) }
        }
    }

    class BroadcastErrorListener(private val context: Context) : DatabaseMigrations.ErrorNotificator {
        override fun onError(exception: Exception, message: String) {
            context.sendBroadcast(
                ErrorIntentFactory.createErrorIntent(exception, message)
            )
        }
    }

    override fun close() {
        super.close()
        // Clear the shared instance first so closing it cannot recurse into this method
        val current = getInstance()
        setInstance(null)
        // A different stored helper is closed too, so after any close no helper remains stored,
        // and when this helper was the stored one it is not closed a second time.
        if (current !== this) {
            current?.close()
        }
    }

    override fun onCreate(db: SQLiteDatabase, connectionSource: ConnectionSource) {
        SdkDatabaseTables.createTables(connectionSource, SdkDatabaseAvailability.canGenerateData(appContext))
    }

    override fun onDowngrade(
        db: SQLiteDatabase?,
        oldVersion: Int,
        newVersion: Int
    ) {
        // A downgrade does not migrate: every table is dropped and rebuilt, so all stored rows are
        // lost.
        SdkDatabaseTables.dropTables(connectionSource)
        SdkDatabaseTables.createTables(connectionSource, SdkDatabaseAvailability.canGenerateData(appContext))
    }

    override fun onUpgrade(
        db: SQLiteDatabase,
        connectionSource: ConnectionSource,
        oldVersion: Int,
        newVersion: Int
    ) {
        // Returning normally still lets SQLiteOpenHelper record the new version, so the migrations
        // skipped here are not run on a later open.
        if (SdkDatabaseAvailability.canGenerateData(appContext).not()) {
            Logger.info("Database NOT upgraded because database is not enabled")
            return
        }

        Logger.tag("DATABASE").debug("UPGRADE: oldVersion = %s; newVersion = %s", oldVersion, newVersion)

        // Runs the steps from oldVersion to newVersion on the same db and connection source,
        // sending any reported error to BroadcastErrorListener.
        DatabaseMigrations.create(
            appContext,
            BroadcastErrorListener(appContext),
            connectionSource,
            db,
            oldVersion,
            newVersion
        )
            .start()
    }
}
