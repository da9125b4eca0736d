package com.zalrobex.weplansdk

import android.app.Notification
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.sdk.core.service.SdkService

/**
 * The SDK service's notification as getStatsRepository hands it out: its channel, its kind, and
 * the foreground attach of the service.
 */
interface SdkNotification {
    fun getChannelId(): String
    fun getDefaultNotificationType(): NotificationType
    fun getNotificationKind(): SdkNotificationKind
    fun setNotificationKind(sdkNotificationKind: SdkNotificationKind)
    fun updateNotification(notification: Notification)
    fun attachSdkService(sdkService: SdkService)
    fun cancelNotification()
    fun recreateChannel()
    fun isNotificationActive(): Boolean
    fun isNotificationVisible(): Boolean
}
