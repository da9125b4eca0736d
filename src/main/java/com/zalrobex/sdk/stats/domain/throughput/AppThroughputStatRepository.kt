/*
 * Stat repository for app throughput, returning the concrete DATA subtype.
 */
package com.zalrobex.sdk.stats.domain.throughput

import com.zalrobex.sdk.stats.domain.StatRepository

interface AppThroughputStatRepository<out DATA : AppThroughputStat> : StatRepository<AppThroughputStat, DATA>
