/*
 * Builds and runs user database migrations one schema version at a time. The factory creates a
 * UserDatabaseMigrator step for each version above the old one, up to the current one. It wraps
 * these steps in a ChangeSet and returns it as a Startable, so nothing runs until start is called.
 * ChangeSet applies its steps in ascending version order and routes any exception from a step to
 * the ErrorNotificator before going on to the next step.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.utils.logger.Logger
import com.j256.ormlite.support.ConnectionSource
import java.util.LinkedList

class DatabaseMigrator {

    companion object DatabaseMigratorFactory {

        fun create(
            context: Context,
            errorNotificator: ErrorNotificator,
            connectionSource: ConnectionSource,
            database: SQLiteDatabase,
            oldDatabaseVersion: Int,
            currentDatabaseVersion: Int
        ): Startable {
            val changeSet = ChangeSet(errorNotificator)

            // The range leaves out the old version and includes the current one. Old 3 and current
            // 5 give steps for 4 and 5, while equal versions or a downgrade give an empty range
            // and a start that does nothing.
            for (version in oldDatabaseVersion+1..currentDatabaseVersion) {
                Logger.info("Applying changes of User database version: $version")
                changeSet.addChange(
                    version,
                    UserDatabaseMigrator.create(
                        context, connectionSource, database, version
                    )
                )
            }

            return changeSet
        }
    }

    interface ErrorNotificator {
        fun notifyError(exception: Exception, message: String)
    }

    class ChangeSet(
        private val errorNotificator: ErrorNotificator
    ): Startable {

        private val changes: LinkedList<VersionedChange> = LinkedList()

        fun addChange(version: Int, databaseChange: Startable) = changes.add(
            VersionedChange(version, databaseChange)
        )

        override fun start() {
            // sortedWith returns a sorted copy, so steps added out of order still run in ascending
            // order and the stored list stays as added. The sort is stable, so equal versions keep
            // their insertion order.
            changes.sortedWith(VersionComparator)
                .forEach { versionedDatabaseChange ->
                    applyChange(versionedDatabaseChange, errorNotificator)
                }
        }

        private fun applyChange(
            change: VersionedChange,
            errorNotificator: ErrorNotificator
        ) = try {
            change.start()
        } catch (e: Exception) {
            errorNotificator.notifyError(
                e,
                "Error trying to apply database update: ${change.getChangeName()}"
            )
        }

        private object VersionComparator: Comparator<VersionedChange> {
            override fun compare(o1: VersionedChange, o2: VersionedChange): Int =
                compareValues(o1.getVersion(), o2.getVersion())

        }

    }

    class VersionedChange(private val version: Int,
                          private val change: Startable):
        Startable {

        override fun start() = change.start()

        fun getChangeName(): String = change::class.java.simpleName

        fun getVersion(): Int = version

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VersionedChange) return false

            if (version != other.version) return false
            if (change != other.change) return false

            return true
        }

        override fun hashCode(): Int {
            var result = version
            result = 31 * result + change.hashCode()
            return result
        }

        override fun toString(): String {
            return "VersionedDatabaseChange(version=$version, databaseChange=$change)"
        }


    }


}
