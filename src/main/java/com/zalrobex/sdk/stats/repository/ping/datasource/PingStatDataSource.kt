/*
 * Storage contract for ping stats: one write operation and one read by date span.
 */
package com.zalrobex.sdk.stats.repository.ping.datasource

import com.zalrobex.sdk.stats.domain.ping.PingStat
import com.zalrobex.utils.date.WeplanDate

/**
 * MODEL has no out modifier here, unlike the other stat data sources, so this interface is
 * invariant in MODEL.
 */
internal interface PingStatDataSource<MODEL: PingStat> {

    fun create(pingStat: PingStat)

    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<MODEL>

}
