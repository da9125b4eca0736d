/*
 * Builds the video stats repository on top of VideoDataSourceRoom from an Android Context.
 */
package com.zalrobex.sdk.stats.repository.video

import android.content.Context
import com.zalrobex.sdk.stats.domain.video.VideoStat
import com.zalrobex.sdk.stats.domain.video.VideoStatsRepository
import com.zalrobex.sdk.stats.repository.database.datasource.VideoDataSourceRoom

class VideoStatRepositoryFactory {
    companion object {
        /**
         * Each call makes a fresh repository and data source.
         */
        fun create(context: Context): VideoStatsRepository<VideoStat> =
            DefaultVideoStatRepository(
                VideoDataSourceRoom(context)
            )
    }
}
