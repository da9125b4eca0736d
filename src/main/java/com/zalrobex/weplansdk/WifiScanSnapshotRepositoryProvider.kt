package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlWifiScanSnapshotDataSource

class WifiScanSnapshotRepositoryProvider {

    companion object {
        /**
         * Builds a new repository on every call; scan settings come from a preference store
         * created from this context.
         */
        fun createSnapshotRepository(context: Context): DefaultSyncRepository {
            val preferenceDataSource = PreferenceDataSourceFactory.createDataSource(context)
            return ScanWifiSnapshotRepository(SqlWifiScanSnapshotDataSource(context),
                WifiScanSettingsStore(preferenceDataSource)
            )
        }
    }
}
