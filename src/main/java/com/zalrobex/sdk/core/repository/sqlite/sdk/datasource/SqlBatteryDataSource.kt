/*
 * Keeps battery status rows keyed by window timestamp, granularity and subscription.
 * createBatteryStatusData builds a row in memory only, getBatteryStatus finds a stored row by that
 * key, and update stores a new row or rewrites a found one.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.BatteryStatusEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.BatteryStatusRepository
import com.zalrobex.weplansdk.SdkSubscription

/**
 * Battery status rows of the "battery_status" table, one per window start, granularity and
 * subscription.
 */
internal class SqlBatteryDataSource(context: Context) :
    SqlEntityDataSource<BatteryStatusEntity, BatteryStatusEntity>(
        context,
        BatteryStatusEntity::class.java,
        BatteryStatusEntity.Field.TIMESTAMP,
        BatteryStatusEntity.Field.ID
    ),
    BatteryStatusRepository<BatteryStatusEntity> {

    override fun createBatteryStatusData(
        dateTime: WeplanDate,
        granularity: Int,
        sdkSubscription: SdkSubscription
    ): BatteryStatusEntity {
        // Not stored until update is called.
        return BatteryStatusEntity().invoke(dateTime, granularity, sdkSubscription)
    }

    override fun getBatteryStatus(timestamp: Long, granularity: Int, sdkSubscription: SdkSubscription): BatteryStatusEntity? {
        // Null when no row matches all three columns.
        return dao.queryBuilder().where()
            .eq(BatteryStatusEntity.Field.TIMESTAMP, timestamp)
            .and().eq(BatteryStatusEntity.Field.GRANULARITY, granularity)
            .and().eq(BatteryStatusEntity.Field.SUBSCRIPTION_ID, sdkSubscription.subscriptionId)
            .queryForFirst()
    }

    override fun update(appUsage: BatteryStatusEntity) {
        // createOrUpdate inserts the row when it is not stored yet and updates it otherwise.
        dao.createOrUpdate(appUsage)
    }
}
