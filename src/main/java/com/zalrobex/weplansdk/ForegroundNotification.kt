package com.zalrobex.weplansdk

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.sdk.core.extension.getPendingIntentFlag

/**
 * The plain service notification of the None and Start kinds: hidden from the lock screen, lowest
 * priority; tapping it sends NotificationRemoveReceiver's intent.
 */
internal class ForegroundNotification(
    private val context: Context,
    kind: SdkNotificationKind
) : BaseNotification(kind) {

    override fun createChannel(channelId: String): Notification {
        return Notification.Builder(context, channelId)
            .setStyle(Notification.InboxStyle().setSummaryText("is running in background"))
            .setSmallIcon(R.drawable.sdk_notification_white_logo)
            .setChannelId(channelId)
            .setVisibility(Notification.VISIBILITY_SECRET)
            .setCategory(Notification.CATEGORY_SERVICE)
            .setPriority(Notification.PRIORITY_MIN)
            .setContentIntent(
                PendingIntent.getBroadcast(
                    context,
                    1987,
                    NotificationRemoveReceiver.getIntent(context),
                    context.getPendingIntentFlag()
                )
            )
            .build()
    }

    override fun start() {
        // nothing to listen to
    }

    override fun stop() {
        // nothing to release
    }
}
