package com.zalrobex.weplansdk

import android.app.Notification
import android.content.Context
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.sdk.core.service.SdkService

/**
 * Hands out one notifier per process, chosen by OS version on first use.
 */
internal object NotificationProvider {

    private var cachedNotifier: NotificationChannelManager<Notification>? = null

    private fun createNotifier(context: Context): NotificationChannelManager<Notification> {
        // Notification channels exist only from Oreo, so older versions get a notifier that does
        // nothing.
        return if (OSVersionUtils.isGreaterOrEqualThanOreo()) {
            ForegroundNotificationManager(context, SdkServicePreferences(context))
        } else {
            NoOpNotifier
        }
    }

    /**
     * Only the first call's context builds the notifier; later contexts are ignored.
     */
    fun getNotifier(context: Context): NotificationChannelManager<Notification> {
        return cachedNotifier ?: createNotifier(context).apply {
            cachedNotifier = this
        }
    }

    /**
     * Reports active but neither enabled nor channel-modifiable; every channel operation is empty.
     */
    private object NoOpNotifier: NotificationChannelManager<Notification> {
        override fun recreateChannel(importance: AnalyticsLevel) { }

        override fun isEnabled(): Boolean = false
        override val isValid: Boolean
            get() = false
        override val isActive: Boolean
            get() = true
        override fun getImportance(): AnalyticsLevel = AnalyticsLevel.UNKNOWN
        override fun createChannel(importance: AnalyticsLevel) { }

        override fun setImportance(importance: AnalyticsLevel) { }

        override fun getChannelId(): String = "init_me_now"

        override fun deleteChannel() { }
        override fun bind(sdkService: SdkService) { }
    }
}
