/*
 * Gives any Context a shortcut to the notification channel manager supplied by
 * NotificationProvider.
 */
package com.zalrobex.weplansdk

import android.app.Notification
import android.content.Context

fun Context.getNotificationFactory(): NotificationChannelManager<Notification> {
    return NotificationProvider.getNotifier(this)
}
