/*
 * Adds the foreground app's package name to a throughput measurement.
 */
package com.zalrobex.sdk.stats.domain.throughput.global

interface GlobalThroughputStat: ThroughputStat {
    val foregroundPackageName: String
}
