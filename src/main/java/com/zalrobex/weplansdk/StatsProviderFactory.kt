/*
 * Supplies a new PowerSaveMonitor for the given context as the SettingsProvider on every call.
 */
package com.zalrobex.weplansdk

import android.content.Context

object StatsProviderFactory {

    fun create(context: Context): SettingsProvider {
        return PowerSaveMonitor(context)
    }
}
