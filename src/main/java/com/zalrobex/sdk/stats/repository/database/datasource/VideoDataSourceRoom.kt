/*
 * Stores video stats in the stats Room database and reads them back by date range. create makes a
 * new entity, binds the stat into it, logs the media title, then inserts it. The DAO is taken
 * lazily from the shared database factory.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context

import com.zalrobex.sdk.stats.domain.video.VideoStat
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.VideoDao
import com.zalrobex.sdk.stats.repository.database.entity.VideoStatEntity
import com.zalrobex.sdk.stats.repository.video.datasource.VideoStatDataSource
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

class VideoDataSourceRoom(context: Context): VideoStatDataSource<VideoStatEntity> {

    private val dao: VideoDao by lazy {
        SdkStatsRoomDatabaseFactory.get(context).getVideoDao()
    }

    override fun create(pingStat: VideoStat) {
        // bind must run before insert, since the entity is written exactly as bind left it.
        VideoStatEntity().also {
            it.bind(pingStat)
            Logger.tag("STATS").info("Added Video using ${VideoDao::class.java.simpleName} -> ${pingStat.videoInfo.mediaTitle}")
            dao.insert(it)
        }
    }

    /**
     * Returns whatever rows the DAO selects for the two dates, with no further filtering here.
     */
    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<VideoStatEntity> {
        return dao.getByDateInterval(dateStart, dateEnd)
    }
}
