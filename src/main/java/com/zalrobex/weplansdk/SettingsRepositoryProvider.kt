package com.zalrobex.weplansdk

import android.content.Context

object SettingsRepositoryProvider {
    /**
     * Each call returns a new mobility settings repository over the given preference storage.
     */
    fun createSettingsRepository(context: Context, preferences: PreferenceStorage): ObservableDataSource =
        MobilityIntervalSettingsRepository(preferences)
}
