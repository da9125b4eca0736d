/*
 * Stat repository for global data usage, returning its concrete DATA subtype.
 */
package com.zalrobex.sdk.stats.domain.data

import com.zalrobex.sdk.stats.domain.StatRepository

interface GlobalDataUsageStatsRepository<out DATA : GlobalDataUsageStat> : StatRepository<GlobalDataUsageStat, DATA>
