/*
 * Declares mutable sync flags and queries for sync and connection state.
 */
package com.zalrobex.weplansdk

interface SyncSettings {
    var isMobileSync: Boolean
    var canTriggerLogin: Boolean
    fun isSyncing(): Boolean
    fun isConnected(): Boolean
}
