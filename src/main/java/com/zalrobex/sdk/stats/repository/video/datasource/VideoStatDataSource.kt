/*
 * Storage contract for video stats: writes take any VideoStat, and date-range reads return MODEL.
 */
package com.zalrobex.sdk.stats.repository.video.datasource

import com.zalrobex.sdk.stats.domain.video.VideoStat
import com.zalrobex.utils.date.WeplanDate

internal interface VideoStatDataSource<MODEL : VideoStat> {
    fun create(pingStat: VideoStat)
    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<MODEL>
}
