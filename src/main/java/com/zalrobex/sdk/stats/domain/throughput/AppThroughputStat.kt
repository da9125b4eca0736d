/*
 * Extends the throughput stat contract with an app name and package.
 */
package com.zalrobex.sdk.stats.domain.throughput

import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputStat

interface AppThroughputStat: ThroughputStat {
    val appName: String
    val packageName: String
}
