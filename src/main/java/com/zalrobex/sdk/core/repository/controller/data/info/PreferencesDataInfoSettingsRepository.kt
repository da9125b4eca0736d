/*
 * Stores the two OldDataPolicy fields under separate preference keys. Every getSettings call reads
 * both keys anew, with nothing cached, and wraps them in a StoredOldDataPolicy.
 */
package com.zalrobex.sdk.core.repository.controller.data.info

import com.zalrobex.weplansdk.OldDataPolicy
import com.zalrobex.weplansdk.PreferenceStorage
import com.zalrobex.weplansdk.ResultRepository

/**
 * Keeps the old data policy in the preference storage; values never saved read as the default policy.
 */
class PreferencesDataInfoSettingsRepository(
    private val preferences: PreferenceStorage
) : ResultRepository {

    override fun setSettings(settings: OldDataPolicy) {
        preferences.saveBooleanPreference(CAN_DELETE_OLD_DATA_KEY, settings.canDeleteOldData())
        preferences.saveIntPreference(DAYS_TO_CONSIDER_DATA_VALID_KEY, settings.daysToConsiderDataValid)
    }

    /**
     * Each key falls back independently, so if only one was ever saved, the result mixes a stored
     * value with a default one.
     */
    override fun getSettings(): OldDataPolicy {
        val canDelete = preferences.getBooleanPreference(
            CAN_DELETE_OLD_DATA_KEY,
            OldDataPolicy.DefaultOldDataPolicy.canDeleteOldData()
        )
        val days = preferences.getIntPreference(
            DAYS_TO_CONSIDER_DATA_VALID_KEY,
            OldDataPolicy.DefaultOldDataPolicy.daysToConsiderDataValid
        )
        return StoredOldDataPolicy(canDelete, days)
    }

    private class StoredOldDataPolicy(
        private val canDelete: Boolean,
        override val daysToConsiderDataValid: Int
    ) : OldDataPolicy {
        override fun canDeleteOldData(): Boolean = canDelete
    }

    companion object {
        /**
         * These key strings identify the stored values, and changing them makes earlier saves read
         * as defaults.
         */
        private const val CAN_DELETE_OLD_DATA_KEY = "DataInfoCanDeleteOldData"
        private const val DAYS_TO_CONSIDER_DATA_VALID_KEY = "DataInfoDaysToConsiderDataValid"
    }
}
