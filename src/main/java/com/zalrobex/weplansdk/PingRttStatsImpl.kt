/*
 * Holds the min, max, average and mdev round-trip times parsed from a ping rtt line.
 */
package com.zalrobex.weplansdk

internal class PingRttStatsImpl(
    override val min: Double,
    override val max: Double,
    override val avg: Double,
    override val mDev: Double
) : PingReport.PingStats.LatencyInfo
