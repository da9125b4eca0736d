package com.zalrobex.weplansdk

import android.app.Notification
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind

abstract class BaseNotification(
    private val kind: SdkNotificationKind
) : SdkNotificationController<Notification> {

    private val listeners = mutableListOf<NotificationListener>()

    /**
     * Every subclass shares this same fixed id, whatever its kind.
     */
    override val notificationId: Int
        get() = 27071987

    /**
     * Duplicates are ignored, so each listener is called once per event.
     */
    override fun addListener(listener: NotificationListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    protected fun notifyListeners() {
        listeners.forEach { it.onEvent() }
    }

    override fun getKind() = kind

    override fun removeListener(listener: NotificationListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }
}
