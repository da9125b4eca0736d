/*
 * Keeps per-app usage rows keyed by app uid, window timestamp, granularity and subscription.
 * createAppUsageData only builds a row in memory, update stores it by inserting or updating, and
 * getAppUsage finds a stored row by its key.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.AppUsageEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AppUsageRepository
import com.zalrobex.weplansdk.SdkSubscription

/**
 * App usage rows of the "app_usage" table, one per app, window, granularity and subscription.
 */
internal class SqlAppUsageDataSource(context: Context) :
    SqlEntityDataSource<AppUsageEntity, AppUsageRepository.AppUsageListener>(
        context,
        AppUsageEntity::class.java,
        AppUsageEntity.Field.TIMESTAMP,
        AppUsageEntity.Field.ID
    ),
    AppUsageRepository<AppUsageRepository.AppUsageListener> {

    /**
     * appUsage is a row from getAppUsage or createAppUsageData of this source.
     */
    override fun update(appUsage: AppUsageRepository.AppUsageListener) {
        // createOrUpdate inserts a row not stored yet and updates it otherwise, so the same call
        // serves both new and found rows. The cast fails for other listener types.
        dao.createOrUpdate(appUsage as AppUsageEntity)
    }

    override fun getAppUsage(
        appUid: Int,
        timestamp: Long,
        granularity: Int,
        sdkSubscription: SdkSubscription
    ): AppUsageRepository.AppUsageListener? {
        // Null when no row has this key.
        return dao.queryBuilder().where()
            .eq(AppUsageEntity.Field.UID, appUid)
            .and().eq(AppUsageEntity.Field.TIMESTAMP, timestamp)
            .and().eq(AppUsageEntity.Field.GRANULARITY, granularity)
            .and().eq(AppUsageEntity.Field.SUBSCRIPTION_ID, sdkSubscription.subscriptionId)
            .queryForFirst()
    }

    override fun createAppUsageData(
        dateTime: WeplanDate,
        granularity: Int,
        sdkSubscription: SdkSubscription
    ): AppUsageRepository.AppUsageListener {
        // Nothing is written until update.
        return AppUsageEntity().invoke(dateTime, granularity, sdkSubscription)
    }
}
