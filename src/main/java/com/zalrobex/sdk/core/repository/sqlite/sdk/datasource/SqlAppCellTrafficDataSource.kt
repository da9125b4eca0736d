/*
 * Keeps per-app traffic rows keyed by app uid, window timestamp, granularity, cell id, connection
 * type and subscription. getAppCellTrafficData finds the row for a key and create inserts a fresh
 * row at once. update adds more bytes and time to a row read from this table and writes it back by
 * id.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.AppCellTrafficEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AppCellTrafficRepository2
import com.zalrobex.weplansdk.AppTrafficSnapshot
import com.zalrobex.weplansdk.ConnectionType
import com.zalrobex.weplansdk.NetworkEventBase
import com.zalrobex.weplansdk.SdkSubscription
import com.zalrobex.weplansdk.SignalRangeConfig
import com.zalrobex.weplansdk.WifiConfig

/**
 * App traffic rows of the "app_cell_traffic" table, one per app, window, cell, connection type
 * and subscription.
 */
internal class SqlAppCellTrafficDataSource(context: Context) :
    SqlEntityDataSource<AppCellTrafficEntity, AppTrafficSnapshot>(
        context,
        AppCellTrafficEntity::class.java,
        AppCellTrafficEntity.Field.TIMESTAMP,
        AppCellTrafficEntity.Field.ID
    ),
    AppCellTrafficRepository2<AppTrafficSnapshot> {

    override fun getAppCellTrafficData(
        appUid: Int,
        timestamp: Long,
        granularity: Int,
        cellSnapshot: SignalRangeConfig,
        connectionType: ConnectionType,
        sdkSubscription: SdkSubscription,
    ): AppTrafficSnapshot? {
        // The cell id falls back to 0 when the snapshot has no cell data, the same value
        // AppCellTrafficEntity.invoke leaves in that case, so such rows are still found.
        // queryForFirst gives null when no row matches.
        return dao.queryBuilder().where()
            .eq(AppCellTrafficEntity.Field.APP_UID, appUid)
            .and().eq(AppCellTrafficEntity.Field.TIMESTAMP, timestamp)
            .and().eq(AppCellTrafficEntity.Field.GRANULARITY, granularity)
            .and().eq(AppCellTrafficEntity.Field.CELL_ID, cellSnapshot.cellData?.cellId ?: 0L)
            .and().eq(AppCellTrafficEntity.Field.CONNECTION_TYPE, connectionType.value)
            .and().eq(AppCellTrafficEntity.Field.SUBSCRIPTION_ID, sdkSubscription.subscriptionId)
            .queryForFirst()
    }

    override fun create(
        cellSnapshot: SignalRangeConfig,
        datetime: WeplanDate,
        appUsage: NetworkEventBase,
        bytesIn: Long,
        bytesOut: Long,
        granularity: Int,
        sdkSubscription: SdkSubscription
    ) {
        // The row is written here and not left for update.
        dao.create(
            AppCellTrafficEntity().invoke(
                sdkSubscription.subscriptionId, cellSnapshot, datetime, appUsage, bytesIn, bytesOut, granularity
            )
        )
    }

    /**
     * appCellTraffic is a row read from this table by getAppCellTrafficData.
     */
    override fun update(appCellTraffic: AppTrafficSnapshot, bytesIn: Long, bytesOut: Long, durationInMillis: Long, wifiInfo: WifiConfig?) {
        (appCellTraffic as AppCellTrafficEntity).update(bytesIn, bytesOut, durationInMillis, wifiInfo)
        // The cast needs an AppCellTrafficEntity, and any other AppTrafficSnapshot fails it.
        // dao.update matches by id, so the row must already be stored.
        dao.update(appCellTraffic)
    }
}
