/*
 * Builds the RlpDataCache as a TemporalIdManager that combines a SqlTemporalIdDataSource created
 * from the context with the supplied repository provider and preference storage.
 */
package com.zalrobex.weplansdk

import android.content.Context

import com.zalrobex.sdk.core.repository.sqlite.user.datasource.SqlTemporalIdDataSource

internal object KpiRepositoryFactory {

    fun createKpiRepository(context: Context,
                            kpiRepositoryProvider: KpiRepositoryProvider,
                            preferencesManager: PreferenceStorage): RlpDataCache {
        return TemporalIdManager(
            SqlTemporalIdDataSource(context),
            kpiRepositoryProvider,
            preferencesManager
        )
    }
}
