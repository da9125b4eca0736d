package com.zalrobex.weplansdk

interface UploadPolicy: CellSettingsRepository {

    /**
     * Decides, per subscription and cell location snapshot, whether to upload.
     */
    fun shouldUpload(
        sdkSubscription: SimSubscription,
        snapshot: CellLocationSnapshot,
        settings: CellScanSettings
    ): Boolean
}
