/*
 * Shows a Notification built by the host app. The id comes from kind, start and stop do nothing,
 * and the channel id is ignored.
 */
package com.zalrobex.weplansdk

import android.app.Notification
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind

class CustomNotification(
    private val kind: SdkNotificationKind.Custom
): BaseNotification(kind) {

    override fun getNotificationId(): Int {
        return kind.notificationId
    }

    override fun start() { }

    override fun stop() { }

    override fun createChannel(channelId: String): Notification {
        return kind.getAppHostNotification()
    }

}
