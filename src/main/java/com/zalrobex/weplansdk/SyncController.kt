/*
 * Runs a sync by waiting for SdkDelegate to be ready and then invoking the callback. The policy
 * defaults to AlwaysAvailableCheck.
 */
package com.zalrobex.weplansdk

class SyncController: SyncManager {

    override var syncPolicy: AvailabilityCheck = AlwaysAvailableCheck()

    private var syncing = false

    override fun runSync(callback: () -> Unit) {
        syncing = true
        SdkDelegate.whenReady {
            syncing = false
            callback()
        }
    }

}
