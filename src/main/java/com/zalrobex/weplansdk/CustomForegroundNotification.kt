/*
 * Adapts a custom foreground notification kind to the base notification contract. It hands back
 * the notification and id that the host app already built, and start and stop deliberately do
 * nothing.
 */
package com.zalrobex.weplansdk

import android.app.Notification
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind

class CustomForegroundNotification(kind: SdkNotificationKind.CustomForeground): BaseNotification(kind) {

    private val customForeground = kind

    override fun start() {
        // NOP
    }

    override fun stop() {
        // NOP
    }

    /**
     * The channel id is ignored; the host-built notification is returned as is.
     */
    override fun createChannel(channelId: String): Notification {
        return customForeground.getAppHostNotification()
    }

    override fun getNotificationId(): Int = customForeground.notificationId
}
