/*
 * Tethering data that can be synced or stopped, with each call reporting completion through a
 * callback.
 */
package com.zalrobex.weplansdk

interface SyncableRepository: TetheringData {
    fun sync(callback: () -> Unit)
    fun stop(callback: () -> Unit)
}
