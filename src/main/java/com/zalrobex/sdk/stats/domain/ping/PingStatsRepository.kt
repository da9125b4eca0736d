/*
 * Stat repository for ping runs, returning the concrete DATA subtype.
 */
package com.zalrobex.sdk.stats.domain.ping

import com.zalrobex.sdk.stats.domain.StatRepository

interface PingStatsRepository<out DATA : PingStat> : StatRepository<PingStat, DATA>
