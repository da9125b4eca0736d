/*
 * Base for notification controllers of one SdkNotificationKind. It keeps a listener list without
 * duplicates, returns the same fixed notification id whatever the kind, and lets subclasses fire
 * every listener's onEvent through notifyListeners.
 */
package com.zalrobex.weplansdk

import android.app.Notification
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.weplansdk.SdkNotificationController.NotificationListener

abstract class BaseNotification(
    private val kind: SdkNotificationKind
) : SdkNotificationController<Notification> {

    private val listeners = mutableListOf<NotificationListener>()

    override fun getNotificationId(): Int = 27071987

    override fun addListener(listener: NotificationListener) {
        // A second add of the same listener is ignored, so each notifyListeners call reaches it
        // once.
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
