package com.zalrobex.weplansdk

/**
 * Runs sync, allowed only while syncPolicy reports it available; other defaults report idle.
 */
interface SyncManager {

    var syncPolicy: AvailabilityCheck

    fun runSync(callback: () -> Unit)
    fun cancelSync() {
        // NOP
    }

    fun isSyncPaused() = false

    fun isSyncing() = false

    fun isSyncAllowed(): Boolean = syncPolicy.isAvailable()
}
