/*
 * Watches the SDK notification channel's importance and whether posting notifications is allowed,
 * and publishes a status event when either changes. The monitor subscribes to the user power-state
 * stream, and the ACTIVE state starts a one-second polling timer. Any other state stops that
 * timer, so polling happens only while the state is active. Each poll compares the live values
 * with the last ones seen and publishes a NotificationStatus only on a difference. getCurrentData
 * always reads the live values, whether or not the timer is running.
 */
package com.zalrobex.weplansdk

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.zalrobex.sdk.core.extension.isPermissionAvailable
import com.zalrobex.utils.logger.Logger
import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class NotificationStatusMonitor(private val context: Context) :
    AbstractEventSource<ConnectivityState>() {

    private val tag: String = this.javaClass.simpleName
    override val source: SdkEventType = SdkEventType.NotificationStatus

    /**
     * Stays null while not polling. startTimer and stopTimer use this null check to avoid creating
     * a second executor.
     */
    private var timer: ScheduledExecutorService? = null
    private val notificationManager: NotificationManager by lazy {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    private val channelManager: NotificationChannelManager<Notification> by lazy {
        context.getNotificationFactory()
    }

    private val statusEventSource: EventSource2<ScreenState> by lazy {
        context.getDataConnectivityRepository().getStream(TriggerEvent.UserPowerStateEvent)
    }

    private val listener: EventListener<ScreenState> by lazy {
        object : EventListener<ScreenState> {
            override fun onError(error: LabelledValue) {}

            override fun onNewEvent(event: ScreenState) {
                if (event == ScreenState.ACTIVE) {
                    startTimer()
                } else {
                    stopTimer()
                }
            }
        }
    }

    /**
     * Polling starts only when an ACTIVE power state arrives, not when monitoring starts.
     */
    override fun startMonitoring() {
        statusEventSource.addListener(listener)
    }

    /**
     * This removes the listener but does not shut down an executor that is already running.
     */
    override fun stopMonitoring() {
        statusEventSource.removeListener(listener)
    }

    private val statusTimerTask = StatusTimerTask()
    /**
     * Last importance seen by the poller. Resetting it to UNKNOWN makes the next poll publish
     * whenever the real importance differs.
     */
    private var rawImportance: Int = AnalyticsLevel.UNKNOWN.value
    /**
     * Set at construction from the live permission state, so the first poll does not report an
     * unchanged permission as a change.
     */
    private var postPermissionGranted: Boolean = isNotificationPermissionGranted()














    override fun getCurrentData(): ConnectivityState {
        return NotificationStatus(currentImportance(), isNotificationPermissionGranted())
    }

    private fun notificationChannel() =
        notificationManager.getNotificationChannel(channelManager.getChannelId())

    /**
     * A missing channel is reported as UNKNOWN importance.
     */
    private fun currentImportance() =
        notificationChannel()?.importance ?: AnalyticsLevel.UNKNOWN.value

    private fun isNotificationPermissionGranted() =
        context.isPermissionAvailable().ofPostingShowNotifications()

    private fun startTimer() {
        // Resets the baseline even when the timer is already running. For example, if importance
        // is 3, the next tick publishes it again.
        rawImportance = AnalyticsLevel.UNKNOWN.value
        postPermissionGranted = isNotificationPermissionGranted()
        if (timer == null) {
            Logger.Log.tag(tag).info("Start Timer")
            timer = Executors.newSingleThreadScheduledExecutor()
            // The initial delay of 0 makes the first comparison run right away, then once per
            // second.
            timer?.scheduleAtFixedRate(statusTimerTask, 0, 1, TimeUnit.SECONDS)
        }
    }

    private fun stopTimer() {
        timer?.let {
            Logger.Log.tag(tag).info("Stop Timer")
            // shutdown stops future ticks but lets a tick that is already running finish.
            it.shutdown()
        }
        timer = null
        rawImportance = AnalyticsLevel.UNKNOWN.value
    }

    private inner class StatusTimerTask : TimerTask() {
        override fun run() {
            val importance = currentImportance()
            val permissionGranted = isNotificationPermissionGranted()
            // A publish needs only one of the two values to differ. For example, a permission
            // change alone is reported even when importance is unchanged.
            if (rawImportance != importance || postPermissionGranted != permissionGranted)
                publishStatus(NotificationStatus(importance, permissionGranted))
            rawImportance = importance
            postPermissionGranted = permissionGranted
        }
    }

    /**
     * Maps the raw channel importance to an AnalyticsLevel, exposed as networkType. isInService
     * reports the post-notification permission.
     */
    private class NotificationStatus(
        rawImportance: Int,
        private val postNotificationPermissionGranted: Boolean
    ): ConnectivityState {
        /**
         * The conversion runs only once, on first use of the level.
         */
        private val analyticsLevel: AnalyticsLevel by lazy { AnalyticsLevel.fromValue(rawImportance) }
        override val networkType: AnalyticsLevel
            get() = analyticsLevel

        /**
         * The service notification is visible when its channel importance is above NONE.
         */
        override fun isAvailable(): Boolean = analyticsLevel.value > AnalyticsLevel.NONE.value
        override fun isInService(): Boolean = postNotificationPermissionGranted
        override fun toString(): String =
            "NotificationStatus -> Channel Importance: $networkType. PostNotificationPermission Granted: $postNotificationPermissionGranted"
    }
}
