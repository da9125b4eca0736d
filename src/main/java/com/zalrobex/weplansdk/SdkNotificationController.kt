/*
 * Controls one kind of SDK notification: it builds a channel of the caller-chosen CHANNEL type,
 * exposes a notification id, registers listeners that are told of events, and can be started and
 * stopped.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind

interface SdkNotificationController<CHANNEL> {
    fun getKind(): SdkNotificationKind
    fun createChannel(channelId: String): CHANNEL

    fun addListener(listener: NotificationListener)
    fun removeListener(listener: NotificationListener)

    fun getNotificationId(): Int

    fun start()
    fun stop()

    interface NotificationListener {
        fun onEvent()
    }

}
