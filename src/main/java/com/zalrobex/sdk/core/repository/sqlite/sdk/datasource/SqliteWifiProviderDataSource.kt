/*
 * Stores Wi-Fi provider entries, and save keeps one entry per key by deleting entries with that
 * key before inserting. Unknown-BSSID entries are keyed by private IP and known ones by BSSID.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.database.sdk.SdkDatabaseHelper
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WifiProviderEntity
import com.zalrobex.weplansdk.ExpirableBssid
import com.zalrobex.weplansdk.WifiProviderRepository
import com.j256.ormlite.dao.RuntimeExceptionDao

/**
 * Keeps Wi-Fi providers in the "wifi_provider" table. Entries with an unknown BSSID are found by
 * private IP, the others by BSSID; saving again under the same key replaces the entry.
 */
internal class SqliteWifiProviderDataSource(context: Context) : WifiProviderRepository {

    private val dao: RuntimeExceptionDao<WifiProviderEntity, Int> by lazy {
        SdkDatabaseHelper.getOrCreate(context).getRuntimeExceptionDao(WifiProviderEntity::class.java)
    }

    /**
     * Rows with this IP but a known BSSID are skipped; null when none is unknown.
     */
    override fun getUnknownWifiProviderByIp(ip: String): ExpirableBssid? =
        dao.queryForEq(WifiProviderEntity.Field.PRIVATE_IP, ip).firstOrNull { it.isUnknownBssid }

    override fun getByBssid(bssid: String): ExpirableBssid? =
        dao.queryBuilder().where().eq(WifiProviderEntity.Field.WIFI_BSSID, bssid).queryForFirst()

    override fun deleteAll() {
        dao.deleteBuilder().delete()
    }

    /**
     * Synchronized on this instance, so the delete and insert of one save do not interleave with
     * another save through it.
     */
    @Synchronized
    override fun save(data: ExpirableBssid) {
        val sameKey = if (data.isUnknownBssid) {
            // Only unknown entries share this key: a known entry at the same IP survives.
            dao.queryForEq(WifiProviderEntity.Field.PRIVATE_IP, data.privateIp).filter { it.isUnknownBssid }
        } else {
            dao.queryForEq(WifiProviderEntity.Field.WIFI_BSSID, data.wifiBssid)
        }
        dao.delete(sameKey)
        dao.create(WifiProviderEntity().invoke(data))
    }

    override fun deleteExpired() {
        // Loads every row, checks expiry in memory, then deletes the expired ones.
        dao.delete(dao.queryForAll().filter { it.isExpired() })
    }
}
