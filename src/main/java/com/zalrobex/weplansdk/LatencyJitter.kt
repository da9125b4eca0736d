/*
 * Immutable jitter summary whose three constructor values come back unchanged as min, max and avg.
 */
package com.zalrobex.weplansdk

internal class LatencyJitter(private val minValue: Double, private val maxValue: Double, private val avgValue: Double): PingReport.PingStats.JitterInfo {
    override val min: Double
        get() = minValue

    override val max: Double
        get() = maxValue

    override val avg: Double
        get() = avgValue
}
