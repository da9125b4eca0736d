/*
 * Stat repository for global throughput, returning the concrete DATA subtype.
 */
package com.zalrobex.sdk.stats.domain.throughput.global

import com.zalrobex.sdk.stats.domain.StatRepository

interface GlobalThroughputStatRepository<out DATA : GlobalThroughputStat> : StatRepository<GlobalThroughputStat, DATA>
