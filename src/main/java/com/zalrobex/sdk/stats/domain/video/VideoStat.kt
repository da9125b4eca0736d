package com.zalrobex.sdk.stats.domain.video

import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.utils.date.WeplanDate

interface VideoStat {
    fun getDate(): WeplanDate

    fun getBufferingCounter(): Int
    fun getBufferingMillis(): Long
    fun getBufferEndMillis(): Long
    fun getDroppedFrames(): Int
    fun getStartMillis(): Long
    fun getLoadMillis(): Long
    fun getPlayingMillis(): Long
    fun getEndReason(): String
    fun getLoadBytes(): Long
    /**
     * Bits per second from load bytes over load time. Load time is floored at 1 ms, so zero never
     * divides. E.g. 250000 bytes in 2000 ms gives 1,000,000.
     */
    fun getBitRateEstimated(): Float {
        return getLoadBytes().toFloat() * 8 / Math.max(1L, getLoadMillis()) * 1000
    }

    fun getVideoInfo(): VideoInfoStat

    fun getMobility(): MobilityStat
    fun getCallStatus(): CallStatusStat
    fun getConnection(): ConnectionStat
    fun getScreenStatus(): ScreenStat
    fun getCoverage(): CoverageStat
}
