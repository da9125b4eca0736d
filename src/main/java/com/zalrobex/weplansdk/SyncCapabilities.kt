package com.zalrobex.weplansdk

/**
 * Capability flags asked before sync actions such as login or mobile-data upload.
 */
interface SyncCapabilities {

    fun canStreamTriggerLogin(): Boolean

    fun canSyncToFirehoseWithMobileData(): Boolean

}
