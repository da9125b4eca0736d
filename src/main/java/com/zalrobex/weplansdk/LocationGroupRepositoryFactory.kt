/*
 * Builds an IndoorEventSource as a LocationGroupRepository that reads location groups from SQL
 * storage and its settings from preferences, creating new instances on each call.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlLocationGroupDataSource

class LocationGroupRepositoryFactory {
    companion object {
        fun create(context: Context): IndoorEventSource {
            return LocationGroupRepository(
                locationGroupDataSource = SqlLocationGroupDataSource(context),
                locationGroupSettingsDataSource = LocationGroupSettingsRepository(
                    preferencesManager = PreferenceDataSourceFactory.createDataSource(context)
                )
            )
        }
    }
}
