/*
 * Read-only record of one ping run, stored through PingStatsRepository. The settings and the
 * device state are always present. error and stats are nullable, so readers must check them before
 * use.
 */
package com.zalrobex.sdk.stats.domain.ping

import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate

/**
 * One ping run against a url: its settings, the device state and, when it produced them, the
 * packet, latency and jitter statistics.
 */
interface PingStat {
    fun getDate(): WeplanDate
    val url: String
    val ip: String
    val interval: TimeDuration
    val count: Int
    val connection: ConnectionStat
    val coverage: CoverageStat
    val screenStatus: ScreenStat
    val callStatus: CallStatusStat
    val mobility: MobilityStat
    val exitValue: Int
    val error: String?
    val stats: Stats?

    interface Stats {
        val packetInfo: Packet
        val latencyInfo: Latency
        val jitter: Jitter

        interface Packet {
            val transmitted: Int
            val received: Int
            val loss: Double
            val time: Int
        }

        interface Latency {
            val min: Double
            val max: Double
            val avg: Double
            val mDev: Double
        }

        interface Jitter {
            val min: Double
            val max: Double
            val avg: Double
        }
    }
}
