/*
 * Keeps cell data rows keyed by window timestamp, granularity, subscription, cell id and
 * connection type. getCellData finds the row for a snapshot and createCellData builds one in
 * memory. update inserts or rewrites that row, so a row from createCellData is stored only once
 * update is called.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CellDataEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CellDataSource
import com.zalrobex.weplansdk.CellTrafficSnapshot
import com.zalrobex.weplansdk.SdkSubscription

/**
 * Cell data rows of the "cell_data" table, one per window start, granularity, subscription, cell
 * and connection type.
 */
internal class SqlCellDataDataSource(context: Context) :
    SqlEntityDataSource<CellDataEntity, CellDataEntity>(
        context,
        CellDataEntity::class.java,
        CellDataEntity.Field.TIMESTAMP,
        CellDataEntity.Field.ID
    ),
    CellDataSource<CellDataEntity> {

    override fun getCellData(
        timestamp: Long,
        granularity: Int,
        cellSnapshot: CellTrafficSnapshot,
        sdkSubscription: SdkSubscription
    ): CellDataEntity? {
        // Without cell data the cell id key is 0, and the connection type is matched by its int
        // value. Returns null when nothing matches.
        return dao.queryBuilder().where()
            .eq(CellDataEntity.Field.TIMESTAMP, timestamp)
            .and().eq(CellDataEntity.Field.GRANULARITY, granularity)
            .and().eq(CellDataEntity.Field.SUBSCRIPTION_ID, sdkSubscription.subscriptionId)
            .and().eq(CellDataEntity.Field.CELL_ID, cellSnapshot.cellData?.cellId ?: 0L)
            .and().eq(CellDataEntity.Field.CONNECTION_TYPE, cellSnapshot.connection.value)
            .queryForFirst()
    }

    /**
     * Builds the row without storing it; update stores it.
     */
    override fun createCellData(
        cellSnapshot: CellTrafficSnapshot,
        dateTime: WeplanDate,
        granularity: Int,
        sdkSubscription: SdkSubscription
    ): CellDataEntity? {
        return CellDataEntity().invoke(sdkSubscription.subscriptionId, cellSnapshot, dateTime, granularity)
    }

    override fun update(cellData: CellDataEntity) {
        // createOrUpdate inserts a row that is not stored yet and updates one that is, matched by
        // id.
        dao.createOrUpdate(cellData)
    }
}
