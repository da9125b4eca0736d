/*
 * Decides whether to upload, given a subscription, a cell location snapshot and scan settings.
 */
package com.zalrobex.weplansdk

interface UploadPolicy: CellSettingsRepository {

    fun shouldUpload(
        sdkSubscription: SdkSubscription,
        snapshot: CellLocationSnapshot,
        settings: CellScanSettings
    ): Boolean
}
