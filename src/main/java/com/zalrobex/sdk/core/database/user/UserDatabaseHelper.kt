/*
 * Opens the user SQLite file through ORMLite and keeps one shared helper in the companion object,
 * built by getOrCreate on first use and cleared by close. The helper owns five tables:
 * AccountInfo, AccessToken, SdkSim, UserInfoEntity and TemporalIdEntity. createTables runs on
 * first creation, and a downgrade calls dropTables and then createTables. Upgrades are handed to
 * DatabaseMigrator with the old and new versions.
 */
package com.zalrobex.sdk.core.database.user

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.repository.sqlite.user.model.AccessToken
import com.zalrobex.sdk.core.repository.sqlite.user.model.AccountInfo
import com.zalrobex.sdk.core.repository.sqlite.user.model.SdkSim
import com.zalrobex.sdk.core.repository.sqlite.user.model.TemporalIdEntity
import com.zalrobex.sdk.core.repository.sqlite.user.model.UserInfoEntity
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.DatabaseMigrator
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.logger.Log
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

class UserDatabaseHelper private constructor(
    private val appContext: Context
) : OrmLiteSqliteOpenHelper(appContext, SQLITE_DB_NAME, null,
    SQLITE_DB_VERSION,
    R.raw.weplan_ormlite_config_auth
) {

    companion object  {
        private const val SQLITE_DB_NAME = "weplan_user.db"
        private const val SQLITE_DB_VERSION = 6

        private var instance: UserDatabaseHelper? = null

        fun getInstance(): UserDatabaseHelper? {
            return instance
        }

        private fun setInstance(instance: UserDatabaseHelper?) {
            UserDatabaseHelper.instance = instance
        }


        /**
         * Returns the stored helper when there is one, so the context passed only matters on the
         * first call. A failure while turning ORMLite logging off is swallowed so the helper is
         * still built.
         */
        fun getOrCreate(context: Context): UserDatabaseHelper {
            return this.getInstance() ?: run {
                try {
                    com.j256.ormlite.logger.Logger.setGlobalLogLevel(Log.Level.OFF)
                } catch (e: Exception) {
                }
                UserDatabaseHelper(context)
            }.also { setInstance(it) }
        }
    }

    /**
     * Logs once per constructed helper, so repeated entries mean getOrCreate built more than one
     * instance.
     */
    init {
        Logger.tag("DATABASE_USER").info("Creating UserDatabaseHelper Instance")
    }

    class ErrorListener(private val context: Context): DatabaseMigrator.ErrorNotificator {
        override fun notifyError(exception: Exception, message: String) {
        }
    }

    /**
     * createTableIfNotExists leaves existing tables untouched, so this works on an empty file and
     * right after dropTables.
     */
    private fun createTables() {
        TableUtils.createTableIfNotExists(connectionSource, AccountInfo::class.java)
        TableUtils.createTableIfNotExists(connectionSource, AccessToken::class.java)
        TableUtils.createTableIfNotExists(connectionSource, SdkSim::class.java)
        TableUtils.createTableIfNotExists(connectionSource, UserInfoEntity::class.java)
        TableUtils.createTableIfNotExists(connectionSource, TemporalIdEntity::class.java)
    }

    /**
     * Each drop has its own try and passes true to ignore errors, so a missing table or a failed
     * drop does not stop the drops after it, and any exception is discarded.
     */
    private fun dropTables() {
        try {
            TableUtils.dropTable<AccountInfo, Int>(connectionSource, AccountInfo::class.java, true)
        } catch (e: Exception) {
        }

        try {
            TableUtils.dropTable<AccessToken, Int>(connectionSource, AccessToken::class.java, true)
        } catch (e: Exception) {
        }

        try {
            TableUtils.dropTable<SdkSim, Int>(connectionSource, SdkSim::class.java, true)
        } catch (e: Exception) {
        }

        try {
            TableUtils.dropTable<UserInfoEntity, Int>(connectionSource, UserInfoEntity::class.java, true)
        } catch (e: Exception) {
        }

        try {
            TableUtils.dropTable<TemporalIdEntity, Int>(connectionSource, TemporalIdEntity::class.java, true)
        } catch (e: Exception) {
        }
    }

    /**
     * After super.close the stored helper is cleared; if it was another instance, that one is
     * closed as well, so no helper stays stored.
     */
    override fun close() {
        super.close()
        // Clear the shared instance first so closing it cannot recurse into this method
        val current = getInstance()
        setInstance(null)
        if (current !== this) {
            current?.close()
        }
    }

    override fun onCreate(db: SQLiteDatabase, connectionSource: ConnectionSource) {
        Logger.tag("DATABASE_USER").info("onCreate")
        createTables()
    }

    /**
     * Downgrade rebuilds the schema from scratch, so all user rows are lost rather than converted.
     */
    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        Logger.tag("DATABASE_USER").debug("DOWNGRADE: oldVersion = %s; newVersion = %s", oldVersion, newVersion)
        dropTables()
        createTables()
    }

    /**
     * This upgrade runs no availability check; it always logs the versions and starts the migrator
     * with this db and connection source.
     */
    override fun onUpgrade(
        db: SQLiteDatabase,
        connectionSource: ConnectionSource,
        oldVersion: Int,
        newVersion: Int
    ) {
        Logger.tag("DATABASE_USER").debug("UPGRADE: oldVersion = %s; newVersion = %s", oldVersion, newVersion)

        DatabaseMigrator.create(
            appContext,
            ErrorListener(appContext),
            connectionSource,
            db,
            oldVersion,
            newVersion
        )
            .start()
    }


}
