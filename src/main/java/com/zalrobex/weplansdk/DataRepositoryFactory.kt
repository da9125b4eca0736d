/*
 * Builds a WifiStatsProvider backed by an InstalledAppsCache that combines installed-app info from
 * the context with preference storage.
 */
package com.zalrobex.weplansdk

import android.content.Context

class DataRepositoryFactory {
    companion object {
        fun create(context: Context): WifiStatsProvider {
            return InstalledAppsCache(
                applicationInfoDataSource = AppInfoSource(context = context),
                preferencesManager = PreferenceDataSourceFactory.createDataSource(context)
            )
        }
    }
}
