/*
 * Builds a SensorListWindowController backed by a SensorSettingsRepository over the given
 * preference storage.
 */
package com.zalrobex.weplansdk

import android.content.Context

object TrackerFactory {

    fun createStorage(
        context: Context,
        preferences: PreferenceStorage
    ): SensorListWindowController {
        return SensorSettingsRepository(
            preferences
        )
    }
}
