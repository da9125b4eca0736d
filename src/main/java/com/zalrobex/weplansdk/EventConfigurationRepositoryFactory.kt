/*
 * Builds the trigger settings holder as an EventConfigurationDataRepository over the given
 * preference storage.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.repository.controller.event.settings.EventConfigurationDataRepository

class EventConfigurationRepositoryFactory {
    companion object {
        fun createEventConfigurationRepository(preferencesManager: PreferenceStorage):
                TriggerSettingsHolder = EventConfigurationDataRepository(preferencesManager)
    }
}
