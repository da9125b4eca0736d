/*
 * Builds the notification for the SDK's Background notification kind, which is passed to
 * BaseNotification. createChannel assembles a minimal, low-visibility notification on the given
 * channel. Through createChannelSettingsIntent, tapping the notification opens that channel's
 * system notification settings for this app. The start and stop hooks are empty, so the class
 * keeps no state beyond the context.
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

internal class BackgroundNotifier(
    private val context: Context
) : BaseNotification(SdkNotificationKind.Background) {

    /**
     * Returns a PendingIntent that opens the system settings screen for one notification channel
     * of this package, identified by the package-name and channel-id extras.
     * FLAG_ACTIVITY_NEW_TASK lets the settings activity start in its own task.
     */
    private fun createChannelSettingsIntent(channelId: String): PendingIntent? {
        val notificationSettingsIntent =
            Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .putExtra(Settings.EXTRA_CHANNEL_ID, channelId)

        val pendingIntent = TaskStackBuilder.create(context).run {
            addNextIntentWithParentStack(notificationSettingsIntent)

            // Uses request code 0 and the flags from getPendingIntentFlag. A null result is
            // accepted: the caller then sets no content intent, and the notification has no tap
            // action.
            getPendingIntent(
                /* requestCode = */ 0,
                /* flags = */ context.getPendingIntentFlag()
            )
        }
        return pendingIntent
    }

    override fun createChannel(channelId: String): Notification {
        // Secret visibility keeps the notification off the secure lock screen. The service
        // category and minimum priority mark it as background service work of the lowest rank.
        val notificationBuilder = Notification.Builder(context, channelId)
            .setStyle(
                Notification.InboxStyle()
                    .setSummaryText(context.resources.getString(R.string.notification_default_title))
                    .setBigContentTitle(context.resources.getString(R.string.notification_default_body))
            )
            .setSmallIcon(R.drawable.sdk_notification_white_logo)
            .setChannelId(channelId)
            .setVisibility(Notification.VISIBILITY_SECRET)
            .setCategory(Notification.CATEGORY_SERVICE)
            .setPriority(Notification.PRIORITY_MIN)
            .setChannelId(channelId)
        createChannelSettingsIntent(channelId)?.let {
            notificationBuilder.setContentIntent(it)
        }

        // FOREGROUND_SERVICE_IMMEDIATE asks the system to show the notification at once when it
        // backs a foreground service, instead of letting the display be deferred. It is only set
        // when isGreaterOrEqualThanT returns true.
        if (OSVersionUtils.isGreaterOrEqualThanT()) {
            notificationBuilder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
        }

        return notificationBuilder.build()
    }

    /**
     * There is nothing to start or stop, because createChannel fully describes the notification.
     */
    override fun start() {
        // do nothing
    }

    override fun stop() {
        // do nothing
    }
}
