/*
 * Returns an AlarmSettingsRepository backed by the given preferences as the app usage snapshot
 * source.
 */
package com.zalrobex.weplansdk

import android.content.Context

object StatsCollectorFactory {

    fun createCollector(context: Context, preferences: PreferenceStorage): AppUsageSnapshotSource {
        return AlarmSettingsRepository(preferences)
    }
}
