/*
 * Holds one usage interval's traffic, duration, host-app foreground time and launch count, idle
 * time and optional Wi-Fi stats, read-only. The Connectable getters expose them. dateStart is
 * public, while dateEnd is stored but not read by any shown member.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

internal class UsageSnapshotImpl(
    val dateStart: WeplanDate,
    private val dateEnd: WeplanDate,
    override val bytesIn: Long,
    override val bytesOut: Long,
    private val durationInMillis: Long,
    private val appHostForegroundMillis: Long,
    private val appHostLaunches: Int,
    private val idleLightMillis: Long,
    private val idleDeepMillis: Long,
    private val wifiPerformanceStats: WifiPerformanceStats?
) : Connectable {
    override fun getAppHostForegroundDurationInMillis(): Long = appHostForegroundMillis
    override fun getAppHostLaunches(): Int = appHostLaunches
    override fun getDurationInMillis() = durationInMillis
    override fun getIdleStateDeepDurationMillis() = idleDeepMillis
    override fun getIdleStateLightDurationMillis() = idleLightMillis
    /**
     * Returns null when the interval carries no Wi-Fi performance data.
     */
    override fun getWifiPerformanceStats(): WifiPerformanceStats? = wifiPerformanceStats
}
