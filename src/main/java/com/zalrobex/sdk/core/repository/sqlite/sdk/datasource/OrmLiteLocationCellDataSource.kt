/*
 * Stores cell and location snapshots through the base class, which turns each one into a new row,
 * and reads rows back as cell providers. getLatest narrows the rows to one subscription, cell id
 * and geohash inside a time range and returns the newest.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationCellEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SyncableEntity
import com.zalrobex.weplansdk.CellLocationSnapshot
import com.zalrobex.weplansdk.CellProvider
import com.zalrobex.weplansdk.LatestLocationCellRepository
import com.zalrobex.weplansdk.SdkSubscription

/**
 * Cell and location snapshots, stored in the "location_cell" table.
 */
internal class OrmLiteLocationCellDataSource(context: Context) :
    SyncableEventDataSource<CellProvider, CellLocationSnapshot, LocationCellEntity>(
        context, LocationCellEntity::class.java, ::LocationCellEntity
    ),
    LatestLocationCellRepository<CellProvider> {

    /** Newest row of the subscription with this cell id and geohash whose timestamp is within [startMillis, endMillis]. */
    override fun getLatest(sdkSubscription: SdkSubscription, startMillis: Long, endMillis: Long, cellId: Long, geohash: String): CellProvider? {
        // BETWEEN includes both ends, and the descending order puts the newest match first: with
        // rows at 1500 and 1900 and a range of 1000 to 2000, the 1900 row comes back. Returns null
        // when nothing matches.
        return dao.queryBuilder()
            .orderBy(SyncableEntity.Field.TIMESTAMP, false)
            .where().eq(SyncableEntity.Field.SUBSCRIPTION_ID, sdkSubscription.subscriptionId)
            .and().between(SyncableEntity.Field.TIMESTAMP, startMillis, endMillis)
            .and().eq(LocationCellEntity.Field.CELL_ID, cellId)
            .and().eq(LocationCellEntity.Field.GEO_HASH, geohash)
            .queryForFirst()
    }
}
