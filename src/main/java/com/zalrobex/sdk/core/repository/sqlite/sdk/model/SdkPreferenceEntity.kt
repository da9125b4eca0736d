/*
 * Maps one preference entry to an ORMLite table. The key is the id column, so no two rows can
 * share a key.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Row of the "sdk_preference" table: one row per key, with one column per stored value type.
 */
@DatabaseTable(tableName = "sdk_preference")
internal class SdkPreferenceEntity {

    @DatabaseField(id = true, columnName = Field.KEY)
    var key: String = ""

    /**
     * Each value column is nullable, so a row can fill only the column for its own type and leave
     * the other columns null.
     */
    @DatabaseField(columnName = Field.BOOLEAN_VALUE)
    var booleanValue: Boolean? = null

    @DatabaseField(columnName = Field.LONG_VALUE)
    var longValue: Long? = null

    @DatabaseField(columnName = Field.STRING_VALUE)
    var stringValue: String? = null

    /**
     * These strings are the table's column names, so changing one no longer matches rows that are
     * already stored.
     */
    internal object Field {
        const val KEY = "preference_key"
        const val BOOLEAN_VALUE = "boolean_value"
        const val LONG_VALUE = "long_value"
        const val STRING_VALUE = "string_value"
    }
}
