package com.zalrobex.weplansdk

/**
 * The current event of every monitored subscription, and the one that changed last.
 */
interface SubscriptionEvents<T> {
    val events: List<T>
    val latestEvent: T
}
