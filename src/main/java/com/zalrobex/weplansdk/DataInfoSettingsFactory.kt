/*
 * Builds the data-info settings repository, backed by the given preference storage through
 * PreferencesDataInfoSettingsRepository.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.repository.controller.data.info.PreferencesDataInfoSettingsRepository

object DataInfoSettingsFactory {
    fun createSettingsRepository(preferencesManager: PreferenceStorage): ResultRepository {
        return PreferencesDataInfoSettingsRepository(preferencesManager)
    }
}
