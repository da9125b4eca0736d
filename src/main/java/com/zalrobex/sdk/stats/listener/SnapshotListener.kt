/*
 * Receives snapshots of one type, and clazz is the key the listener is registered under.
 */
package com.zalrobex.sdk.stats.listener

interface SnapshotListener<T> {
    val clazz: Class<T>
    fun onSnapshotReceived(stat: T)
}
