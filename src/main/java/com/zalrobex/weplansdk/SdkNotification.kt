package com.zalrobex.weplansdk

import android.app.Notification
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.sdk.core.service.SdkService

/**
 * The SDK's notification as the service and the host see it: its kind, its channel and whether
 * it shows.
 */
interface SdkNotification {
    fun getNotificationKind(): SdkNotificationKind
    fun setNotificationKind(sdkNotificationKind: SdkNotificationKind)
    fun getDefaultNotificationType(): NotificationType
    fun getChannelId(): String
    fun isNotificationActive(): Boolean
    fun isNotificationVisible(): Boolean
    fun recreateChannel()
    fun cancelNotification()
    fun attachSdkService(sdkService: SdkService)
    fun updateNotification(notification: Notification)
}
