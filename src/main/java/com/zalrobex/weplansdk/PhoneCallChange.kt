/*
 * Describes a database migration for phone-call data, built on the SDK's entity migration base,
 * which is given a factory that creates new PhoneCallEntity objects; its cursor conversion returns
 * null whatever the cursor holds.
 */
package com.zalrobex.weplansdk

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.database.sdk.changes.WeplanSdkDatabaseChange
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PhoneCallEntity
import com.j256.ormlite.support.ConnectionSource

internal class PhoneCallChange(
    connectionSource: ConnectionSource,
    database: SQLiteDatabase
): WeplanSdkDatabaseChange.EntityMigration<CallSummary, DateRange2, PhoneCallEntity>(connectionSource, database, { PhoneCallEntity() }) {

    override fun Cursor.fromCursor(): DateRange2? {
        return null
    }

}
