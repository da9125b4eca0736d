package com.zalrobex.sdk.core.repository.kpi.app.stats

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.PreferenceStorage

private const val APP_STATS_LAST_UPDATE_DATE = "AppStatsLastUpdateDate"

/**
 * Keeps in preferences, as millis, the end of the latest app stats period already handed over;
 * null while no period was handed over yet.
 */
class DefaultAppStatsDateRepository(private val preferencesManager: PreferenceStorage) {

    val lastUpdateDate: WeplanDate?
        get() = preferencesManager.getLongPreference(APP_STATS_LAST_UPDATE_DATE, 0L)
            .takeIf { it > 0L }
            ?.let { WeplanDate(it) }

    fun updateLastUpdateDate(date: WeplanDate) {
        preferencesManager.saveLongPreference(APP_STATS_LAST_UPDATE_DATE, date.millis)
    }
}
