/*
 * Video analysis stats screen: gives the base activity its title string and a VideoDailyView built
 * with this activity as context.
 */
package com.zalrobex.sdk.stats.view.video

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.video.VideoStat
import com.zalrobex.sdk.stats.view.BaseStatsActivity
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.date.WeplanDate

class VideoStatActivity : BaseStatsActivity<SectionItem<WeplanDate, VideoStat>, VideoStatAdapter>() {

    override fun getTitleResource(): Int = R.string.stat_video_analysis

    override fun createDailySummaryView(): DailySummaryView<SectionItem<WeplanDate, VideoStat>, VideoStatAdapter> = VideoDailyView(this)

}
