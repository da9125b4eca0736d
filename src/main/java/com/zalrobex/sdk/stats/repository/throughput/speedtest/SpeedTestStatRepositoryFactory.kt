/*
 * Builds the speed test repository on top of SpeedTestDataSourceRoom, so callers only need an
 * Android Context.
 */
package com.zalrobex.sdk.stats.repository.throughput.speedtest

import android.content.Context
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStat
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStatRepository
import com.zalrobex.sdk.stats.repository.database.datasource.SpeedTestDataSourceRoom

class SpeedTestStatRepositoryFactory {
    companion object {
        /**
         * Each call makes a new repository and data source; none is shared or cached.
         */
        fun create(context: Context): SpeedTestStatRepository<SpeedTestStat> =
            DefaultSpeedTestStatRepository(
                SpeedTestDataSourceRoom(
                    context
                )
            )
    }
}
