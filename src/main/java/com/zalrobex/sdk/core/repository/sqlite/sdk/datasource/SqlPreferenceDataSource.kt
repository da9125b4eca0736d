/*
 * Reads and writes typed preferences as rows whose id is the preference key. Reads return the
 * given default when no row has the key. Saves read the row, set one column and write the whole
 * row back.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.database.sdk.SdkDatabaseHelper
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SdkPreferenceEntity
import com.zalrobex.weplansdk.PreferenceStorage
import com.j256.ormlite.dao.RuntimeExceptionDao

/**
 * Keeps preferences in the SDK database, one row per key. A save changes only the column of its
 * value type, so values of other types under the same key are kept.
 */
internal class SqlPreferenceDataSource(context: Context) : PreferenceStorage {

    /**
     * Opened on first use, not when the source is built.
     */
    private val dao: RuntimeExceptionDao<SdkPreferenceEntity, String> by lazy {
        SdkDatabaseHelper.getOrCreate(context).getRuntimeExceptionDao(SdkPreferenceEntity::class.java)
    }

    /**
     * queryForId looks the key up as the row id.
     */
    override fun getBooleanPreference(key: String, defaultValue: Boolean): Boolean =
        dao.queryForId(key)?.booleanValue ?: defaultValue

    override fun getLongPreference(key: String, defaultValue: Long): Long =
        dao.queryForId(key)?.longValue ?: defaultValue

    override fun getStringPreference(key: String, defaultValue: String): String =
        dao.queryForId(key)?.stringValue ?: defaultValue

    override fun saveBooleanPreference(key: String, value: Boolean) = save(key) { booleanValue = value }

    override fun saveLongPreference(key: String, value: Long) = save(key) { longValue = value }

    override fun saveStringPreference(key: String, value: String) = save(key) { stringValue = value }

    /**
     * Synchronized on this instance, so two saves through it cannot both read the same row and
     * drop each other's column. For example, saving a long 5 and then a string under "k" leaves
     * getLongPreference("k", 0) returning 5.
     */
    @Synchronized
    private fun save(key: String, setValue: SdkPreferenceEntity.() -> Unit) {
        val entity = dao.queryForId(key) ?: SdkPreferenceEntity().apply { this.key = key }
        entity.setValue()
        dao.createOrUpdate(entity)
    }
}
