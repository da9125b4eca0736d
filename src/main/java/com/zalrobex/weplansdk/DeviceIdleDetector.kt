/*
 * Publishes Android deep and light device idle state as an event source. startMonitoring registers
 * one receiver for both idle-change broadcasts and publishes the current state at once, and each
 * broadcast republishes a fresh reading; stopMonitoring unregisters the same lazily created
 * receiver. Below Marshmallow both flags read false.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.date.WeplanDateUtils

class DeviceIdleDetector(
    private val context: Context
): AbstractEventSource<DataConnectionState2>() {

    /**
     * Lazy, so the system service and receiver exist only once monitoring or a reading needs them,
     * and the same receiver instance is later unregistered.
     */
    private val powerManagerLazy = lazy { context.getSystemService(Context.POWER_SERVICE) as PowerManager }
    private val receiverLazy = lazy {
        object: BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                notifyCurrentState()
            }
        }
    }

    override val source: SdkEventType = SdkEventType.IdleStateSnapshot

    private fun getReceiver(): BroadcastReceiver {
        return receiverLazy.value
    }

    private fun getPowerManager(): PowerManager {
        return powerManagerLazy.value
    }

    private fun isLightDeviceIdle(powerManager: PowerManager): Boolean {
        // From T the public property is read; earlier versions call the method by reflection and
        // treat any failure or non-Boolean result as not idle.
        return if (OSVersionUtils.isGreaterOrEqualThanT()) {
            powerManager.isDeviceLightIdleMode
        } else {
            try {
                val method = powerManager::class.java.getDeclaredMethod("isLightDeviceIdleMode")
                method.isAccessible = true
                method.invoke(powerManager) as? Boolean ?: false
            } catch (e: Exception) {
                false
            }
        }
    }

    private fun notifyCurrentState() {
        publishStatus(getCurrentData())
    }

    override fun startMonitoring() {
        getReceiver().apply {
            IntentFilter().apply {
                addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)
                addAction("android.os.action.LIGHT_DEVICE_IDLE_MODE_CHANGED")
            }.run {
                context.registerReceiver(this@apply, this)
            }

            // Sends the state at registration time so listeners need not wait for the next idle
            // change.
            notifyCurrentState()
        }
    }

    override fun stopMonitoring() {
        context.unregisterReceiver(getReceiver())
    }

    override fun getCurrentData(): DataConnectionState2 {
        return DeviceIdleState(
            if (OSVersionUtils.isGreaterOrEqualThanMarshmallow()) getPowerManager().isDeviceIdleMode else false,
            if (OSVersionUtils.isGreaterOrEqualThanMarshmallow()) isLightDeviceIdle(getPowerManager()) else false
        )
    }


    /**
     * Deep idle is reported through isVoiceActive and light idle through isDataActive.
     */
    private class DeviceIdleState(
        private val deepIdle: Boolean,
        private val lightIdle: Boolean
    ): DataConnectionState2 {

        override fun isVoiceActive(): Boolean {
            return deepIdle
        }

        override fun isDataActive(): Boolean {
            return lightIdle
        }

        override fun toString(): String {
            // The time shown is when the text is built, not when the state was read.
            return "IdleStatus -> Deep: ${isVoiceActive()}, Light: ${isDataActive()} at ${WeplanDateUtils.formatDateTime(WeplanDateUtils.now())}"
        }
    }
}
