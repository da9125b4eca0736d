/*
 * Builds a LocationSettingsManager by wrapping a WeplanLocationRepository and a PreferenceStorage
 * in a WeplanLocationProfileRepository. Callers may pass either dependency; otherwise both are
 * derived from the context.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.location.domain.WeplanLocationRepository
import com.zalrobex.utils.location.repository.LocationRepositoryFactory

internal class LocationProviderFactory {
    companion object {

        /**
         * Kotlin evaluates default arguments left to right, so the preferences default is resolved
         * before it is handed to the default location repository.
         */
        fun create(
            context: Context,
            preferences: PreferenceStorage = context.repositoryProvider().getNetworkSourceRepository(),
            locationRepository: WeplanLocationRepository = createDefaultRepository(context, preferences)
        ) : LocationSettingsManager {
            return WeplanLocationProfileRepository(
                weplanLocationRepository = locationRepository,
                preferencesManager = preferences
            )
        }

        private fun createDefaultRepository(context: Context,
                                            preferences: PreferenceStorage
        ) = LocationRepositoryFactory.createDefault(context)


    }
}
