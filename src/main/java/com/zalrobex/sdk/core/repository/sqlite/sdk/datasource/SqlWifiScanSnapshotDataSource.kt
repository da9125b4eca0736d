/*
 * Saves Wi-Fi scan snapshots as new rows of "scan_wifi", tagged with the subscription id. Reads by
 * timestamp range and deletes come from SqlEntityDataSource.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.ScanWifiSnapshotEntity
import com.zalrobex.weplansdk.IdentifiableEntity
import com.zalrobex.weplansdk.SdkSubscription
import com.zalrobex.weplansdk.WifiScanDao
import com.zalrobex.weplansdk.WifiScanSnapshot

/**
 * Wi-Fi scans in the "scan_wifi" table, read by their timestamp.
 */
internal class SqlWifiScanSnapshotDataSource(context: Context) :
    SqlEntityDataSource<ScanWifiSnapshotEntity, IdentifiableEntity>(
        context,
        ScanWifiSnapshotEntity::class.java,
        ScanWifiSnapshotEntity.Field.TIMESTAMP,
        ScanWifiSnapshotEntity.Field.ID
    ),
    WifiScanDao<IdentifiableEntity> {

    override fun save(scanWifiSnapshot: WifiScanSnapshot, sdkSubscription: SdkSubscription) {
        // Each scan becomes its own row; nothing existing is replaced.
        dao.create(ScanWifiSnapshotEntity().invoke(sdkSubscription.subscriptionId, scanWifiSnapshot))
    }
}
