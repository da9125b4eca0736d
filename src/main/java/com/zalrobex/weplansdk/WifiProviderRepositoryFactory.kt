/*
 * Assembles a WifiProviderManager from an in-memory cache, an SQLite-backed data source and
 * settings built over a preference data source. The cache holds two HashMaps: one keyed by BSSID
 * for known networks and one keyed by private IP for entries flagged as unknown BSSID. save routes
 * each entry by that flag, each lookup reads one map, and deleteExpired drops entries whose
 * isExpired returns true.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqliteWifiProviderDataSource

internal object WifiProviderRepositoryFactory {

    fun createWifiProviderRepository(context: Context): WifiProvider {

        // Each call creates a new cache, so repositories built by separate calls share no cached
        // entries.
        val dataCache = InMemoryWifiProviderCache()
        val dataSourceRepository = SqliteWifiProviderDataSource(context)

        val settingsDataSource =
            PreferenceDataSourceFactory.createDataSource(context)
        val settingsRepository = WifiProviderSettingsRepository(settingsDataSource)

        return WifiProviderManager(
            dataCache,
            dataSourceRepository,
            settingsRepository
        )
    }

    private class InMemoryWifiProviderCache : WifiProviderRepository {

        private val bssidProviders = hashMapOf<String, ExpirableBssid>()
        private val unknownIpProviders = hashMapOf<String, ExpirableBssid>()

        override fun getByBssid(bssid: String): ExpirableBssid? {
            return bssidProviders[bssid]
        }

        override fun getUnknownWifiProviderByIp(ip: String): ExpirableBssid? {
            return unknownIpProviders[ip]
        }

        override fun deleteAll() {
            bssidProviders.clear()
            unknownIpProviders.clear()
        }

        override fun deleteExpired() {
            bssidProviders.filterValues { it.isExpired() }.keys.toList().forEach(bssidProviders::remove)
            unknownIpProviders.filterValues { it.isExpired() }.keys.toList().forEach(unknownIpProviders::remove)
        }

        override fun save(data: ExpirableBssid) {
            // A save with an existing key replaces the entry. An entry that moves from unknown to
            // known BSSID stays in the IP map until it expires or deleteAll runs.
            if (data.isUnknownBssid) {
                unknownIpProviders[data.privateIp] = data
            } else {
                bssidProviders[data.wifiBssid] = data
            }
        }
    }
}
