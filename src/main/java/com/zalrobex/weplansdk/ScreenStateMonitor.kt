/*
 * Publishes ScreenState by listening for screen-on and screen-off broadcasts and reading the
 * actual state from a ScreenStateProvider2 that SdkRepositoryFactory creates lazily.
 * startMonitoring registers the receiver and publishes the current state at once. stopMonitoring
 * unregisters it, so it must only follow a matching start.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class ScreenStateMonitor(
    private val context: Context
) : AbstractEventSource<ScreenState>() {

    private val screenStateRepository: ScreenStateProvider2 by lazy {
        SdkRepositoryFactory.createRepository(context)
    }

    private var screenState: ScreenState = ScreenState.UNKNOWN

    override val source: SdkEventType = SdkEventType.Screen

    private val receiver by lazy {
        // The broadcast only triggers a re-read. The state comes from the repository, not from the
        // intent action, and it is published on every broadcast even when unchanged.
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                screenState = screenStateRepository.screenState
                publishStatus(screenState)
            }
        }
    }

    override fun startMonitoring() {
        screenState = screenStateRepository.screenState
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        context.registerReceiver(receiver, filter)
        publishStatus(screenState)
    }

    override fun stopMonitoring() {
        // Android throws IllegalArgumentException if this receiver was never registered or has
        // already been unregistered.
        context.unregisterReceiver(receiver)
    }

    /**
     * Reads the repository directly rather than the cached screenState field.
     */
    override fun getCurrentData(): ScreenState = screenStateRepository.screenState
}
