/*
 * Stores the temporal id settings under two preference keys. Every getSettings call reads them
 * anew, with nothing cached, and wraps them in a fresh AccountSettings object.
 */
package com.zalrobex.sdk.core.repository.identity.temporal

import com.zalrobex.weplansdk.AccountSettings
import com.zalrobex.weplansdk.PreferenceStorage
import com.zalrobex.weplansdk.SettingsHolder2

/**
 * These key strings identify the saved values, and renaming them makes earlier saves read as
 * defaults.
 */
private const val TEMPORAL_ID_VALID_DAYS = "TemporalIdValidDays"
private const val TEMPORAL_ID_REAL_ACCOUNT_INFO_ENABLED = "TemporalIdRealAccountInfoEnabled"

/**
 * Keeps the temporal id settings in preferences; values never saved read as
 * AccountSettings.DefaultAccountSettings.
 */
class PreferencesTemporalIdSettingsRepository(
    private val preferencesManager: PreferenceStorage
) : SettingsHolder2<AccountSettings> {

    override fun setSettings(settings: AccountSettings) {
        preferencesManager.saveIntPreference(TEMPORAL_ID_VALID_DAYS, settings.validDays)
        preferencesManager.saveBooleanPreference(TEMPORAL_ID_REAL_ACCOUNT_INFO_ENABLED, settings.isRealAccountInfoEnabled)
    }

    /**
     * Each key falls back to the default on its own, so a partly saved state mixes stored and
     * default values.
     */
    override fun getSettings(): AccountSettings {
        val validDays = preferencesManager.getIntPreference(
            TEMPORAL_ID_VALID_DAYS, AccountSettings.DefaultAccountSettings.validDays
        )
        val isRealAccountInfoEnabled = preferencesManager.getBooleanPreference(
            TEMPORAL_ID_REAL_ACCOUNT_INFO_ENABLED, AccountSettings.DefaultAccountSettings.isRealAccountInfoEnabled
        )
        // The returned object is a snapshot, and a later setSettings call does not change it.
        return object : AccountSettings {
            override val validDays: Int = validDays
            override val isRealAccountInfoEnabled: Boolean = isRealAccountInfoEnabled
        }
    }
}
