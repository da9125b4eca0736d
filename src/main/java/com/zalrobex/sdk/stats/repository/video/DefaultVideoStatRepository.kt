/*
 * Saves and reads video stats by passing each call to the data source, so storage rules and
 * date-range behavior all live there.
 */
package com.zalrobex.sdk.stats.repository.video

import com.zalrobex.sdk.stats.domain.video.VideoStat
import com.zalrobex.sdk.stats.domain.video.VideoStatsRepository
import com.zalrobex.sdk.stats.repository.video.datasource.VideoStatDataSource
import com.zalrobex.utils.date.WeplanDate

internal class DefaultVideoStatRepository<DATA: VideoStat>(
    private val datasource: VideoStatDataSource<DATA>
) : VideoStatsRepository<DATA> {

    /**
     * Takes any VideoStat, not only the DATA type that reads return.
     */
    override fun add(data: VideoStat) {
        datasource.create(data)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA> =
        datasource.getData(dateStart, dateEnd)

}
