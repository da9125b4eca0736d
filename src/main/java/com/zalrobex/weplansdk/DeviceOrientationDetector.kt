/*
 * Watches configuration-change broadcasts and turns the display's current width and height into a
 * Portrait or Landscape value. Each broadcast re-reads the size and publishes only when the
 * orientation differs from the last published status. getCurrentData reads the same size on
 * demand, without publishing. startMonitoring must run before stopMonitoring, because Android
 * throws IllegalArgumentException when unregistering a receiver that is not registered.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.view.WindowManager

/**
 * This detector allows the SDK to get the [ScreenOrientation] of the terminal
 */
class DeviceOrientationDetector(private val context: Context) : AbstractEventSource<ScreenOrientation>() {
    override val source: SdkEventType
        get() = SdkEventType.DeviceOrientation

    private val windowManager by lazy { context.getSystemService(Context.WINDOW_SERVICE) as WindowManager }

    private val orientationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val screenSize = windowManager.toScreenSize()
            // latestStatus is null before the first publish, so the first broadcast always
            // publishes; broadcasts that leave the orientation unchanged, such as a locale change,
            // are dropped.
            if(latestStatus?.status != screenSize.orientation) {
                publishStatus(screenSize.orientation)
            }
        }
    }

    override fun startMonitoring() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED)
        context.registerReceiver(orientationReceiver, intentFilter)
    }

    override fun stopMonitoring() {
        context.unregisterReceiver(orientationReceiver)
    }

    private fun WindowManager.toScreenSize(): ScreenSize {
        val point = Point()
        this.defaultDisplay.getSize(point)
        return ScreenSize(point.x, point.y)
    }

    /**
     * Reads the display directly, so it works before startMonitoring and does not update
     * latestStatus.
     */
    override fun getCurrentData(): ScreenOrientation = windowManager.toScreenSize().orientation

    private data class ScreenSize(
        private val width: Int,
        private val height: Int
    ) {
        /**
         * Only a strictly taller display is Portrait: 1080x2340 gives Portrait, while a square
         * 1080x1080 display gives Landscape.
         */
        val orientation: ScreenOrientation
            get() {
                return if (height > width) {
                    ScreenOrientation.Portrait
                } else {
                    ScreenOrientation.Landscape
                }
            }
    }
}
