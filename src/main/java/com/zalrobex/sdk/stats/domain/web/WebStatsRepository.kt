/*
 * Stores web measurements and can also look up a single entry by its integer id.
 */
package com.zalrobex.sdk.stats.domain.web

import com.zalrobex.sdk.stats.domain.StatRepository

interface WebStatsRepository<out DATA: WebStat>: StatRepository<WebStat, DATA> {
    fun getById(id: Int): DATA
}
