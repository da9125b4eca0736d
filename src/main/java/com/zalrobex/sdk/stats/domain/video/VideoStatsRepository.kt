/*
 * Stat repository for video stats, returning the concrete DATA subtype.
 */
package com.zalrobex.sdk.stats.domain.video

import com.zalrobex.sdk.stats.domain.StatRepository

interface VideoStatsRepository<out DATA : VideoStat> : StatRepository<VideoStat, DATA>
