/*
 * Declares a data source lookup by subscription, millisecond time range, cell id and geohash that
 * may return null.
 */
package com.zalrobex.weplansdk

interface LatestLocationCellRepository<MODEL : CellProvider> : DataSource<MODEL> {
    fun getLatest(sdkSubscription: SdkSubscription, startMillis: Long, endMillis: Long, cellId: Long, geohash: String): MODEL?
}
