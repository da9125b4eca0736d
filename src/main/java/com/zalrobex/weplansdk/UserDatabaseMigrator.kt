/*
 * Schema steps for the user SQLite database, each run by calling start on the migrator that create
 * returns for one version number. The migrators share an ORMLite ConnectionSource. Table steps go
 * through createTable, while column steps query the raw SQLiteDatabase to check for a column
 * before issuing ALTER TABLE through a DAO. The version 2 step also copies the first legacy
 * account_info row into the SIM repository. AccountInfoWriter separately stores an AccountInfo
 * through the user database helper.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.database.user.UserDatabaseHelper
import com.zalrobex.sdk.core.repository.sqlite.user.model.AccountInfo
import com.zalrobex.sdk.core.repository.sqlite.user.model.SdkSim
import com.zalrobex.sdk.core.repository.sqlite.user.model.TemporalIdEntity
import com.zalrobex.sdk.core.repository.sqlite.user.model.UserInfoEntity
import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.dao.RuntimeExceptionDao
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableInfo
import com.j256.ormlite.table.TableUtils
import java.sql.SQLException

sealed class UserDatabaseMigrator(private val connectionSource: ConnectionSource): Startable {


    /**
     * Base for steps that add columns. Each add is skipped when the column already exists, so
     * running a step twice does not fail on a duplicate column.
     */
    abstract class ColumnMigration(connectionSource: ConnectionSource, private val database: SQLiteDatabase) : UserDatabaseMigrator(connectionSource) {

        /**
         * The default is rendered with toString, so -1 gives DEFAULT -1 and a null defaultValue
         * gives the text DEFAULT null.
         */
        protected fun <T> addIntegerColumn(clazz: Class<T>, field: String, defaultValue: Int?) = addColumn(clazz, field, SQLITE_INTEGER_TYPE, defaultValue.toString())

        private fun <T> addColumn(clazz: Class<T>, column: String, type: String, constraint: String?) {
            if (!database.hasColumn(clazz, column)) {
                // For subscription_id this builds ALTER TABLE <table> ADD COLUMN subscription_id
                // INTEGER DEFAULT -1, with the table name resolved from the ORMLite table info.
                getBaseDao(clazz).executeRawNoArgs("ALTER TABLE ${clazz.getTableName2()} ADD COLUMN $column $type ${constraint.toDefaultClause()}")
            }
        }

        /**
         * A null constraint yields an empty clause, so the column then gets no default.
         */
        private fun String?.toDefaultClause() = if (this != null) "DEFAULT $this" else ""
    }

    companion object {
        private const val SQLITE_INTEGER_TYPE = "INTEGER"

        /**
         * Each call covers a single version: 2 to 6 each map to one step and any other number gets
         * a no-op. Upgrading across several versions therefore takes one create and start per
         * version.
         */
        fun create(context: Context, connectionSource: ConnectionSource, database: SQLiteDatabase, version: Int) : UserDatabaseMigrator {
            return when(version) {
                2-> AccountInfoMigration(context, database, connectionSource)
                3-> UserInfoMigration(connectionSource)
                4-> SubscriptionIdMigration(connectionSource, database)
                5-> CoverageColumnsMigration(connectionSource, database)
                6-> TemporalIdMigration(connectionSource)
                else -> NoOpMigration(connectionSource)
            }
        }
    }

    class NoOpMigration(connectionSource: ConnectionSource) : UserDatabaseMigrator(connectionSource) {
        /**
         * Versions without a step do nothing.
         */
        override fun start() {

        }
    }


    class TemporalIdMigration(connectionSource: ConnectionSource) : UserDatabaseMigrator(connectionSource) {
        override fun start() {
            createTable(TemporalIdEntity::class.java)
        }
    }


    class UserInfoMigration(connectionSource: ConnectionSource) : UserDatabaseMigrator(connectionSource) {
        override fun start() {
            createTable(UserInfoEntity::class.java)
        }
    }

    /**
     * Both columns default to the unknown coverage type's value, so existing SIM rows read as
     * unknown coverage.
     */
    class CoverageColumnsMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : ColumnMigration(connectionSource, database) {
        override fun start() {
            addIntegerColumn(SdkSim::class.java, "network_coverage", CoverageType.COVERAGE_UNKNOWN.type)
            addIntegerColumn(SdkSim::class.java, "cell_coverage", CoverageType.COVERAGE_UNKNOWN.type)
        }
    }

    class SubscriptionIdMigration(connectionSource: ConnectionSource, database: SQLiteDatabase) : ColumnMigration(connectionSource, database) {
        override fun start() {
            // Existing SIM rows get -1 as their subscription id.
            addIntegerColumn(SdkSim::class.java, "subscription_id", -1)
        }
    }



    class AccountInfoMigration(private val context: Context, private val database: SQLiteDatabase, connectionSource: ConnectionSource) : UserDatabaseMigrator(connectionSource) {


        /**
         * The SdkSim table is created first, even when no account row is found.
         */
        override fun start() {
            createTable(SdkSim::class.java)
            val accountInfo = readAccountInfo(database)

            if (accountInfo == null) {
                Logger.info("AccountInfo not available")
            } else {
                syncAccountInfo(accountInfo)
            }
        }

        /**
         * Reads only the first account_info row. An empty table leaves the cursor before any row,
         * so the column reads throw. That exception, like any other here, is logged and turned
         * into null. The cursor is closed in every case.
         */
        private fun readAccountInfo(database: SQLiteDatabase): AccountInfo? {

            var cursor: Cursor? = null

            try {
                val rawQuery = "SELECT * FROM `account_info` LIMIT 1"
                cursor = database.rawQuery(rawQuery, null)

                return if (cursor == null) {
                    Logger.info("No cursor available")
                    null
                } else {
                    cursor.moveToFirst()
                    val usernameIndex = cursor.getColumnIndex("username")
                    val passwordIndex = cursor.getColumnIndex("password")
                    val weplanAccountIdIndex = cursor.getColumnIndex("id_weplan_account")
                    val relationWeplanDeviceIdIndex = cursor.getColumnIndex("id_relation_weplan_device")
                    val relationLinePlanIdIndex = cursor.getColumnIndex("id_relation_line_plan")
                    val optInIndex = cursor.getColumnIndex("opt_in")
                    val creationTimestampIndex = cursor.getColumnIndex("creation_timestamp")

                    val username = cursor.getString(usernameIndex)
                    val password = cursor.getString(passwordIndex)
                    val weplanAccountId = cursor.getInt(weplanAccountIdIndex)
                    val relationWeplanDeviceId = cursor.getInt(relationWeplanDeviceIdIndex)
                    val relationLinePlanId = cursor.getInt(relationLinePlanIdIndex)
                    // Only 1 counts as opted in; any other stored value reads as false.
                    val optIn = cursor.getInt(optInIndex) == 1
                    val creationTimestamp = cursor.getLong(creationTimestampIndex)

                    AccountInfo().apply {
                        invoke(
                                username = username,
                                password = password,
                                creation = WeplanDate(creationTimestamp)
                        )

                        updateExtra(
                                AccountExtraDataFromCursor(
                                        creationTimestamp = creationTimestamp,
                                        accountId = weplanAccountId,
                                        linePlanId = relationLinePlanId,
                                        deviceId = relationWeplanDeviceId,
                                        optInEnabled = optIn
                                ))
                    }
                }
            } catch (e: Exception) {
                Logger.error(e, "Error trying to get current Account info from sdk database")
                return null
            } finally {
                cursor?.close()
            }
        }

        /**
         * The repository receives a provider lambda that returns this account. Only the first
         * device SIM is stored, and nothing is written when the device reports none.
         */
        private fun syncAccountInfo(accountInfo: AccountInfo) {
            Logger.info("AccountInfo available")
            val simRepository = accountInfo.let { accountInfoValue ->
                SimRepositoryFactory.createSimRepository(context, { accountInfoValue })
            }

            val phoneSim = simRepository.deviceSims.firstOrNull()
            if (phoneSim == null) {

                Logger.info("No phone sim list available")


            } else {
                simRepository.create(phoneSim, accountInfo)
            }
        }

        /**
         * Read-only view over the cursor values, handed to updateExtra. creationDate builds a new
         * WeplanDate on every read.
         */
        class AccountExtraDataFromCursor(
            private val creationTimestamp: Long,
            private val accountId: Int,
            private val linePlanId: Int,
            private val deviceId:Int,
            private val optInEnabled: Boolean): AccountExtraDataReadable {

            override val creationDate: WeplanDate get() = WeplanDate(creationTimestamp)
            override val relationLinePlanId: Int get() = linePlanId
            override val relationWeplanDeviceId: Int get() = deviceId
            override val weplanAccountId: Int get() = accountId
            override val isOptIn: Boolean get() = optInEnabled
        }
    }

    /**
     * Not a migration step: it builds an AccountInfo from plain values and creates or updates it
     * through the user database helper's runtime-exception DAO.
     */
    class AccountInfoWriter(private val context: Context) {

        fun saveAccountInfo(username: String, password: String, creation: WeplanDate, weplanAccountId: Int, rwdId: Int, rlpId: Int, optIn: Boolean) {
            // The parameter is read under another name, as the object's own property shadows it.
            val accountId = weplanAccountId
            val extraData = object : AccountExtraDataReadable {
                override val creationDate: WeplanDate get() = creation
                override val relationLinePlanId: Int get() = rlpId
                override val relationWeplanDeviceId: Int get() = rwdId
                override val weplanAccountId: Int get() = accountId
                override val isOptIn: Boolean get() = optIn
            }
            val accountInfo = AccountInfo().apply {
                invoke(
                        username = username,
                        password = password,
                        creation = creation
                )
                updateExtra(extraData)
            }
            UserDatabaseHelper.getOrCreate(context)
                    .getRuntimeExceptionDao<RuntimeExceptionDao<AccountInfo, *>, AccountInfo>(AccountInfo::class.java)
                    .createOrUpdate(accountInfo)
        }
    }

    /**
     * An existing table is left as is. A creation failure is logged under the DATABASE tag and
     * swallowed, so the calling step carries on.
     */
    fun <T> createTable(clazz: Class<T>) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, clazz)
        } catch (e: SQLException) {
            Logger.tag("DATABASE").error(e, "Can't create table ${clazz.simpleName}")
        }
    }


    @Throws(SQLException::class)
    fun <T> getBaseDao(clazz: Class<T>): BaseDaoImpl<T, Any> {
        return createDao(clazz)
    }


    /**
     * The DAO type comes from the caller's type arguments; getBaseDao fixes it to BaseDaoImpl with
     * Any as the id type.
     */
    @Throws(SQLException::class)
    fun <DAO : Dao<T, ID>, T, ID> createDao(clazz: Class<T>): DAO {
        val dao = DaoManager.createDao<DAO, T>(connectionSource, clazz)
        return dao as DAO
    }

    @Throws(SQLException::class)
    fun <T> getTableInfo2(clazz: Class<T>):TableInfo<T, Any> {
        return TableInfo<T, Any>(connectionSource, getBaseDao(clazz), clazz)
    }

    /**
     * Resolves the table name as ORMLite sees it for the class, via a TableInfo built over a new
     * base DAO.
     */
    @Throws(SQLException::class)
    fun <T> Class<T>.getTableName2(): String {
        return getTableInfo2(this).tableName!!
    }

    /**
     * Selects zero rows only to read the column names. Any failure, including a missing table,
     * counts as absent, so addColumn still attempts the ALTER TABLE.
     */
    fun <T> SQLiteDatabase.hasColumn(clazz: Class<T>, field: String): Boolean {
        var cursor: Cursor? = null
        return try {
            val tableName = clazz.getTableName2()
            cursor = rawQuery("SELECT * FROM `$tableName` LIMIT 0", null)
            (cursor?.getColumnIndex(field) ?: -1) != -1
        } catch (e: Exception) {
            false
        } finally {
            cursor?.close()
        }
    }
}
