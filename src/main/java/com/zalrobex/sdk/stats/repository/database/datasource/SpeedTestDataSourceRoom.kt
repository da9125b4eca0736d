/*
 * Stores speed test results in the stats Room database and reads them back by date range. Each
 * create call makes a new entity, fills it from the stat through bind, logs latency and download
 * and upload throughput, then inserts it. The DAO comes from the shared database factory and is
 * resolved only on first use.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context

import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStat
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.SpeedTestDao
import com.zalrobex.sdk.stats.repository.database.entity.SpeedTestStatsEntity
import com.zalrobex.sdk.stats.repository.throughput.speedtest.datasource.SpeedTestStatDataSource
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

class SpeedTestDataSourceRoom(context: Context): SpeedTestStatDataSource<SpeedTestStatsEntity> {

    /**
     * Resolved on the first create or getData call, so building this data source does not open the
     * database.
     */
    private val dao: SpeedTestDao by lazy {
        SdkStatsRoomDatabaseFactory.get(context).getSpeedTestDao()
    }

    override fun create(globalThroughputStat: SpeedTestStat) {
        // A fresh entity per call, so every create inserts a new row rather than updating one.
        SpeedTestStatsEntity().also {
            it.bind(globalThroughputStat)
            Logger.tag("STATS").info("Added SpeedTest using ${SpeedTestDao::class.java.simpleName} -> P: ${globalThroughputStat.latency}ms, D:${globalThroughputStat.downloadThroughput}Mb/s, U:${globalThroughputStat.uploadThroughput}Mb/s")
            dao.insert(it)
        }
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<SpeedTestStatsEntity> {
        return dao.getByDateInterval(dateStart, dateEnd)
    }
}
