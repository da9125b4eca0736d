/*
 * Contract for stat storage: add writes one record, and getData reads back records between two
 * dates.
 */
package com.zalrobex.sdk.stats.domain

import com.zalrobex.utils.date.WeplanDate

interface StatRepository<MODEL, out INSTANCE: MODEL> {
    fun add(data: MODEL)
    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<INSTANCE>
}
