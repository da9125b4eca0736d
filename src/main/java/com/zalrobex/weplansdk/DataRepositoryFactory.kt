package com.zalrobex.weplansdk

import android.content.Context

class DataRepositoryFactory {
    companion object {
        /**
         * Each call returns a new InstalledAppsCache over app info, with preference-backed
         * settings.
         */
        fun create(context: Context): WifiStatsProvider {
            return InstalledAppsCache(
                source = AppInfoSource(context = context),
                settingsRepository = PreferenceDataSourceFactory.createDataSource(context)
            )
        }
    }
}
