/*
 * Holds the playback measurements for one video session, such as buffering, dropped frames,
 * timings and bytes loaded. Each session also carries its video details, its date and the device
 * context while it ran: mobility, call status, connection, screen and coverage.
 */
package com.zalrobex.sdk.stats.domain.video

import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.utils.date.WeplanDate

interface VideoStat {
    fun getDate(): WeplanDate

    val bufferingCounter: Int
    val bufferingMillis: Long
    val bufferEndMillis: Long
    val droppedFrames: Int
    val startMillis: Long
    val loadMillis: Long
    val playingMillis: Long
    val endReason: String
    val loadBytes: Long
    /**
     * Converts bytes to bits and divides by loadMillis, which is clamped to at least 1 to avoid
     * dividing by zero, then multiplies by 1000 to get a per-second rate. For example, 500000
     * bytes over 2000 ms gives 4000000 / 2000 * 1000 = 2000000.
     */
    val bitRateEstimated: Float
        get() = loadBytes.toFloat() * 8 / Math.max(1L, loadMillis) * 1000

    val videoInfo: VideoInfoStat

    val mobility: MobilityStat
    val callStatus: CallStatusStat
    val connection: ConnectionStat
    val screenStatus: ScreenStat
    val coverage: CoverageStat
}
