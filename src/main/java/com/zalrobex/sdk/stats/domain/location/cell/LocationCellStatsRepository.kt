/*
 * Stat repository for location cell stats, returning the concrete DATA subtype.
 */
package com.zalrobex.sdk.stats.domain.location.cell

import com.zalrobex.sdk.stats.domain.StatRepository

interface LocationCellStatsRepository<out DATA : LocationCellStat> : StatRepository<LocationCellStat, DATA>
