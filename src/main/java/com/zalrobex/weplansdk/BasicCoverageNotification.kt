/*
 * Shows a service-category notification with the voice coverage of the data subscription, and
 * keeps that coverage current from phone-state events. Coverage is first read from the stream's
 * current data at construction. After start() registers ServiceStateListener, events for the data
 * subscription reach updateCoverage, which stores the new value and calls notifyListeners only on
 * a change. createChannel reads the stored coverage for the summary text, which comes from the
 * subclass's getCoverageTitle, and for the small icon. stop() removes the same listener instance
 * that start() added.
 */
package com.zalrobex.weplansdk

import android.app.Notification
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.provider.Settings

import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.sdk.core.extension.getPendingIntentFlag
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger

abstract class BasicCoverageNotification(
    private val context: Context,
    private val notificationKind: SdkNotificationKind,
    eventDetectorProvider: EventHub = context.getDataConnectivityRepository()
) : BaseNotification(notificationKind) {

    /**
     * The coverage initializer below reads eventSource, so this lazy value is resolved during
     * construction anyway.
     */
    private val eventDetectorLazy by lazy {  eventDetectorProvider.phoneStateStream }
    private val eventSource: DataSourceListener<SdkDataBridge> get() = eventDetectorLazy
    /**
     * Created once and then reused, so removeListener in stop() receives the exact object that
     * addListener got in start().
     */
    private val listenerLazy by lazy { ServiceStateListener(this) }
    private val listener: EventListener<SubscriptionEvents<SdkDataBridge>> get() = listenerLazy

    // Voice coverage of the data subscription, taken from the current phone state if any
    private var coverage: CoverageType =
        (eventSource.getCurrentData()?.events?.firstOrNull { event -> event.getSdkSubscription().isDataSubscription })?.voiceCoverage
            ?: CoverageType.COVERAGE_UNKNOWN

    /**
     * Reflects only the coverage stored when called; a later coverage change needs a new build to
     * show. VISIBILITY_SECRET keeps the notification off the lock screen.
     */
    override fun createChannel(channelId: String): Notification {
        val notificationBuilder = Notification.Builder(context, channelId)
            .setStyle(
                Notification.InboxStyle()
                    .setSummaryText(getCoverageTitle(coverage))
                    .setBigContentTitle(getBodyText())
            )
            .setSmallIcon(getCoverageIcon(coverage))
            .setChannelId(channelId)
            .setVisibility(Notification.VISIBILITY_SECRET)
            .setCategory(Notification.CATEGORY_SERVICE)


        // When the helper yields no PendingIntent, the notification is still built, with no tap
        // action.
        val pendingIntent = createSettingsIntent(channelId)
        if (pendingIntent != null) {
            notificationBuilder.setContentIntent(pendingIntent)
        }
        // setForegroundServiceBehavior exists only from API 33. IMMEDIATE shows the notification
        // at once instead of after the system's usual delay.
        if(OSVersionUtils.isGreaterOrEqualThanT()) {
            notificationBuilder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
        }
        return notificationBuilder.build()
    }

    /**
     * SIM unavailable, on-but-unknown and unknown all share one icon; a new CoverageType value
     * will not compile until it is mapped here.
     */
    private fun getCoverageIcon(coverage: CoverageType): Int {
        return when(coverage) {
            CoverageType.COVERAGE_OFF -> R.drawable.sdk_coverage_off
            CoverageType.COVERAGE_NULL -> R.drawable.sdk_coverage_null
            CoverageType.COVERAGE_LIMITED -> R.drawable.sdk_coverage_limited
            CoverageType.COVERAGE_2G -> R.drawable.sdk_coverage_2g
            CoverageType.COVERAGE_3G -> R.drawable.sdk_coverage_3g
            CoverageType.COVERAGE_4G -> R.drawable.sdk_coverage_4g
            CoverageType.COVERAGE_5G -> R.drawable.sdk_coverage_5g
            CoverageType.COVERAGE_SIM_UNAVAILABLE, CoverageType.COVERAGE_ON_UNKNOWN, CoverageType.COVERAGE_UNKNOWN -> R.drawable.sdk_coverage_unknown
        }
    }

    /**
     * Opens the system settings page for this app's channel. The task stack gives the activity a
     * parent stack, and the flags come from the context extension.
     */
    private fun createSettingsIntent(
        channelId: String
    ): PendingIntent? {
        val settingsIntent =
            Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .putExtra(Settings.EXTRA_CHANNEL_ID, channelId)

        val stackBuilder = TaskStackBuilder.create(context)

        stackBuilder.addNextIntentWithParentStack(settingsIntent)

        return stackBuilder.getPendingIntent(0, context.getPendingIntentFlag())
    }

    /**
     * Supplies the summary text; subclasses can build it with getCoverageText.
     */
    abstract fun getCoverageTitle(coverage: CoverageType): String

    open fun getBodyText(): String {
        return context.resources.getString(R.string.notification_coverage_body)
    }

    /**
     * Uses the same grouping as getCoverageIcon, so the three unknown-like states share one
     * string.
     */
    fun getCoverageText(coverage: CoverageType): String {
        return context.getString(when(coverage) {
            CoverageType.COVERAGE_OFF -> R.string.notification_coverage_off
            CoverageType.COVERAGE_NULL -> R.string.notification_coverage_null
            CoverageType.COVERAGE_LIMITED -> R.string.notification_coverage_limited
            CoverageType.COVERAGE_2G -> R.string.notification_coverage_2g
            CoverageType.COVERAGE_3G -> R.string.notification_coverage_3g
            CoverageType.COVERAGE_4G -> R.string.notification_coverage_4g
            CoverageType.COVERAGE_5G -> R.string.notification_coverage_5g
            CoverageType.COVERAGE_SIM_UNAVAILABLE, CoverageType.COVERAGE_ON_UNKNOWN, CoverageType.COVERAGE_UNKNOWN -> R.string.notification_coverage_unknown
        })
    }

    /**
     * Equal values are ignored, so repeated events with the same coverage, e.g. 4G then 4G, notify
     * listeners only once.
     */
    private fun updateCoverage(serviceState: SdkDataBridge) {
        val newCoverage = serviceState.voiceCoverage
        if (coverage != newCoverage) {
            coverage = newCoverage
            notifyListeners()
        }
    }

    class ServiceStateListener(
        private val notification: BasicCoverageNotification
    ) : EventListener<SubscriptionEvents<SdkDataBridge>> {
        /**
         * Errors are dropped, and the last known coverage stays in place.
         */
        override fun onError(error: LabelledValue) {
        }

        /**
         * Only latestEvent is read; events whose latest entry belongs to a non-data subscription
         * leave coverage unchanged.
         */
        override fun onNewEvent(event: SubscriptionEvents<SdkDataBridge>) {
            Logger.Log.info("On New service state event")
            val serviceState = event.latestEvent
            if (serviceState.getSdkSubscription().isDataSubscription) {
                notification.updateCoverage(serviceState)
            }
        }
    }

    override fun start() {
        Logger.Log.info("Start Basic Coverage")
        eventSource.addListener(listener)
    }

    override fun stop() {
        Logger.Log.info("Stop Basic Coverage")
        eventSource.removeListener(listener)
    }
}
