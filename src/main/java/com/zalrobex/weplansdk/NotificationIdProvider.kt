package com.zalrobex.weplansdk

/**
 * Supplies an integer notification id to implementers.
 */
interface NotificationIdProvider {
    val notificationId: Int
}
