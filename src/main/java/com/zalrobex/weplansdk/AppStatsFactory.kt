/*
 * Builds a UsageStatsDataSource by taking each dependency from the context's repository provider
 * and its data connectivity repository. The last-update date is kept in a
 * DefaultAppStatsDateRepository backed by the given preferences. Every call creates a new data
 * source and a new date repository.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.kpi.app.stats.DefaultAppStatsDateRepository

class AppStatsFactory {
    companion object {
        fun createAppStats(
            context: Context,
            preferences: PreferenceStorage
        ): UsageStatsDataSource {
            return UsageStatsDataSource(
                context = context,
                sdkAccountHolder = context.repositoryProvider().getSdkAccountHolder(),
                simRepository = context.getDataConnectivityRepository().screenStateStream,
                wifiProvider = context.repositoryProvider().getWifiRepository2(),
                eventDetectorProvider = context.repositoryProvider().getRepositoryHost(),
                lastUpdateDateRepository = DefaultAppStatsDateRepository(preferences)
            )
        }
    }
}
