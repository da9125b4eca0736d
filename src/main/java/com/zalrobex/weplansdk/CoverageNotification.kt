/*
 * A notification object that never shows anything. It reports the Background kind, no default type
 * and a fixed channel id. It always says it is neither active nor visible, and it ignores every
 * channel, cancel, service and update call.
 */
package com.zalrobex.weplansdk

import android.app.Notification
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.sdk.core.service.SdkService

internal object CoverageNotification : SdkNotification {
    override fun getNotificationKind(): SdkNotificationKind = SdkNotificationKind.Background
    /**
     * The kind passed in is dropped, so getNotificationKind keeps returning Background after this
     * call.
     */
    override fun setNotificationKind(sdkNotificationKind: SdkNotificationKind) {}
    override fun getDefaultNotificationType(): NotificationType = NotificationType.None
    override fun getChannelId(): String = "coverage_analytics"

    override fun isNotificationActive(): Boolean {
        return false
    }

    override fun recreateChannel() {
        // Do nothing
    }

    override fun isNotificationVisible(): Boolean {
        return false
    }

    override fun cancelNotification() {
        // Do nothing
    }

    override fun attachSdkService(sdkService: SdkService) {
        // Do nothing
    }

    override fun updateNotification(notification: Notification) {
        // Do nothing
    }
}
