/*
 * Data source of WiFi scan entities that saves snapshots per subscription and deletes by id list.
 */
package com.zalrobex.weplansdk

internal interface WifiScanDao<SCAN: IdentifiableEntity>: DataSource<SCAN> {
    fun save(scanWifiSnapshot: WifiScanSnapshot, sdkSubscription: SdkSubscription)
    fun deleteById(idList: List<Int>)
}
