/*
 * Publishes the device ringer mode as an event source. startMonitoring registers a receiver for
 * ringer-change broadcasts and publishes the current mode at once, each matching broadcast
 * publishes it again, and stopMonitoring unregisters the receiver. The mode is read fresh from
 * AudioManager on every publish and mapped to RingerMode, with unlisted values becoming Unknown.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

class RingerModeMonitor(private val context: Context): AbstractEventSource<RingerMode>() {
    override fun getCurrentData(): RingerMode =
        when (audioManager.ringerMode) {
            AudioManager.RINGER_MODE_NORMAL -> RingerMode.Normal
            AudioManager.RINGER_MODE_SILENT -> RingerMode.Silent
            AudioManager.RINGER_MODE_VIBRATE -> RingerMode.Vibrate
            else -> RingerMode.Unknown
        }

    override fun startMonitoring() {
        val ringerFilter = IntentFilter()
        ringerFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION)
        context.registerReceiver(ringerReceiver, ringerFilter)
        publishStatus(getCurrentData())
    }

    override fun stopMonitoring() {
        // Call this only after startMonitoring, because unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        context.unregisterReceiver(ringerReceiver)
    }

    override val source: SdkEventType
        get() = SdkEventType.Ringer

    private val audioManager:AudioManager by lazy { context.getSystemService(Context.AUDIO_SERVICE) as AudioManager }

    private val ringerReceiver: RingerModeReceiver by lazy {
        RingerModeReceiver()
    }

    private inner class RingerModeReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == AudioManager.RINGER_MODE_CHANGED_ACTION) {
                val status = getCurrentData()
                publishStatus(status)
            }
        }
    }
}
