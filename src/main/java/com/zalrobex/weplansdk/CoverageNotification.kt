package com.zalrobex.weplansdk

import android.app.Notification
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.sdk.core.service.SdkService

/**
 * Inert config: never enabled, not ongoing, and every lifecycle callback does nothing.
 */
internal object CoverageNotification : NotificationConfig {
    /**
     * The setter discards assignments, so the kind always reads back as Background.
     */
    override var notificationKind: SdkNotificationKind
        get() = SdkNotificationKind.Background
        set(_) {}
    override val priority: NotificationType
        get() = NotificationType.None
    override val channelId: String?
        get() = "coverage_analytics"

    override fun isOngoing(): Boolean {
        return false
    }

    override fun start() {
        // Do nothing
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun stop() {
        // Do nothing
    }

    override fun onSdkServiceAttached(sdkService: SdkService) {
        // Do nothing
    }

    override fun onNotificationCreated(notification: Notification) {
        // Do nothing
    }
}
