package com.zalrobex.weplansdk

/**
 * Builds a device status snapshot and hands it to the callback once ready.
 */
interface AsyncDeviceStatusSource {
    fun requestStatus(callback: (SnapshotProvider2) -> Unit)
}
