/*
 * Builds and runs the database migrations that move the schema from an old version to the current
 * one. create asks DatabaseChangeFactory for one change per version above the old one and collects
 * them in a MigrationSet. start then runs them in ascending version order. Each failure is
 * reported to the ErrorNotificator, and the next change still runs.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.utils.logger.Logger
import com.j256.ormlite.support.ConnectionSource
import java.util.LinkedList

internal class DatabaseMigrations {

    companion object {

        fun create(context: Context,
                   errorNotificator: ErrorNotificator,
                   connectionSource: ConnectionSource,
                   database: SQLiteDatabase,
                   oldDatabaseVersion: Int,
                   currentDatabaseVersion: Int): Startable {
            val result = MigrationSet(errorNotificator)

            // Covers each version above the old one, so old 3 and current 5 yield changes 4 and 5;
            // equal versions yield none.
            for (i in (oldDatabaseVersion + 1)..currentDatabaseVersion) {
                Logger.info("Applying changes of Sdk database version: $i")

                result.addChange(i,
                        DatabaseChangeFactory.create(context, connectionSource, database, i))
            }

            return result
        }
    }

    class MigrationSet(private val errorNotificator: ErrorNotificator): Startable {

        private val changes = LinkedList<VersionedDatabaseChange>()

        fun addChange(version: Int, databaseChange: Startable) : Boolean {
            return changes.add(VersionedDatabaseChange(version, databaseChange))
        }

        override fun start() {
            // Sorting by version keeps the order right even if changes were added out of sequence.
            changes
                    .sortedWith(compareBy { it.version })
                    .forEach {
                        applyChange(it, errorNotificator)
                    }
        }

        private fun applyChange(change: VersionedDatabaseChange, errorNotificator: ErrorNotificator) {
            try {
                change.start()
            } catch (e: Exception) {
                errorNotificator.onError(e, "Error trying to apply database update: ${change.databaseChangeName}")
            }
        }
    }

    data class VersionedDatabaseChange(val version: Int, private val databaseChange: Startable): Startable {
        override fun start() {
            databaseChange.start()
        }

        val databaseChangeName: String
            get() = databaseChange::class.java.simpleName
    }

    interface ErrorNotificator {
        fun onError(exception: Exception, message: String)
    }
}
