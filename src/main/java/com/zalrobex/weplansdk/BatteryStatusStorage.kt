/*
 * Builds a BatteryStatsCollector over a new SqlBatteryDataSource for the given context on each
 * call. The outer class holds no state of its own.
 */
package com.zalrobex.weplansdk

import android.content.Context

import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlBatteryDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.BatteryStatusEntity

internal class BatteryStatusStorage {

    companion object Factory {
        fun createBatteryStatusRepository(context: Context): BatteryStatsCollector<BatteryStatusEntity> {
            return BatteryStatsCollector(SqlBatteryDataSource(context))
        }
    }
}
