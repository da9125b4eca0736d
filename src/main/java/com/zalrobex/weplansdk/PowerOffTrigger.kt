package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class PowerOffTrigger(private val context: Context): AbstractEventSource<PowerEvent>() {

    override val source: SdkEventType get() {
        return SdkEventType.PowerOff
    }

    /**
     * A single lazily created receiver, so stopMonitoring unregisters the same instance that was
     * registered.
     */
    private val powerOffReceiver: PowerOffReceiver by lazy { PowerOffReceiver(this) }

    override fun startMonitoring() {

        IntentFilter().also {
            it.addAction(Intent.ACTION_SHUTDOWN)
            // A second, non-standard action is also listened for; either one publishes PowerOff.
            it.addAction("android.intent.action.QUICKBOOT_POWEROFF")
            context.registerReceiver(powerOffReceiver, it)
        }
    }

    override fun stopMonitoring() {
        // Must follow startMonitoring; unregistering a receiver that is not registered throws.
        context.unregisterReceiver(powerOffReceiver)
    }

    private fun dispatchPowerOff(powerEvent: PowerEvent) {
        publishStatus(powerEvent)
    }

    private class PowerOffReceiver(private val trigger: PowerOffTrigger) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            trigger.dispatchPowerOff(powerEvent = PowerEvent.PowerOff)
        }
    }
}
