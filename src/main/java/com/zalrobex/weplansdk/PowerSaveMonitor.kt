/*
 * Reports power-save mode as a ToggleState. Below Lollipop it returns Unknown without touching
 * PowerManager, since the manager is fetched lazily on first use; from Lollipop on it converts
 * isPowerSaveMode through ToggleState.fromBoolean.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.BatteryManager
import android.os.PowerManager
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

class PowerSaveMonitor(private val context: Context) : SettingsProvider {

    private val powerManagerLazy = lazy { context.getSystemService(Context.POWER_SERVICE) as PowerManager }
    private val batteryManagerLazy = lazy { context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager }

    private val powerManager by powerManagerLazy

    override fun getConfig(): ToggleState = if (OSVersionUtils.isGreaterOrEqualThanLollipop()) {
            ToggleState.fromBoolean(powerManager.isPowerSaveMode)
        } else ToggleState.Unknown

}
