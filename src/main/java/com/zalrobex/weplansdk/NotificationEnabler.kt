/*
 * Builder step for choosing how notifications are shown. Most choices return the SdkBuilder
 * directly, while default and custom notifications lead to further steps, and the listener step is
 * inherited.
 */
package com.zalrobex.weplansdk

import android.app.Notification
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind

interface NotificationEnabler : ListenerEnabler {
    fun withoutNotification(): SdkBuilder
    fun showingDefaultNotification(): NotificationDefaultEnabler
    fun showingCustomNotification(): NotificationCustomTitleEnabler
    fun showingNotification(sdkNotificationKind: SdkNotificationKind): SdkBuilder

    fun showingForegroundServiceNotification(
        notificationId: Int,
        notification: Notification
    ): SdkBuilder
}
