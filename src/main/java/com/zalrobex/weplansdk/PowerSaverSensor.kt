/*
 * Publishes the device's power-saver state as toggle events. While monitoring, a broadcast
 * receiver listens for power-save mode changes, and each broadcast republishes the state read from
 * the settings provider. Call startMonitoring before stopMonitoring, because unregistering needs
 * the receiver that was registered.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

class PowerSaverSensor(private val context: Context)
    : AbstractEventSource<ToggleState>() {

    private val powerSaverManager = lazy {
        context.repositoryProvider().getSettingsProvider()
    }

    /**
     * The lazy delegate keeps one receiver instance, so stopMonitoring unregisters the same object
     * that startMonitoring registered.
     */
    private val receiver = lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The intent's contents are ignored; the state is always read fresh from the
                // settings provider.
                publishStatus(getCurrentData())
            }
        }
    }

    private val getPowerSaverManager: SettingsProvider
        get() = powerSaverManager.value

    private val getReceiver: BroadcastReceiver
        get() = receiver.value

    override val source: SdkEventType
        get() = SdkEventType.PowerSaver

    override fun startMonitoring() {
        // Registers only on Lollipop or newer, and stopMonitoring repeats the same check so it
        // never unregisters a receiver that was never registered.
        if (OSVersionUtils.isGreaterOrEqualThanLollipop()) {
            val filter = IntentFilter()
            filter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED")
            context.registerReceiver(getReceiver, filter)
        }
    }

    override fun stopMonitoring() {
        if (OSVersionUtils.isGreaterOrEqualThanLollipop()) {
            context.unregisterReceiver(getReceiver)
        }
    }

    override fun getCurrentData(): ToggleState {
        return getPowerSaverManager.getConfig()
    }
}
