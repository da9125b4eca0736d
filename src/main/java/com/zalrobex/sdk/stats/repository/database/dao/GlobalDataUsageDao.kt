/*
 * Fixes BaseDao to GlobalDataUsageStatsEntity rows and redeclares the date-interval query with
 * that concrete return type.
 */
package com.zalrobex.sdk.stats.repository.database.dao

import com.zalrobex.sdk.stats.repository.database.entity.GlobalDataUsageStatsEntity
import com.zalrobex.utils.date.WeplanDate

interface GlobalDataUsageDao : BaseDao<GlobalDataUsageStatsEntity> {

    override fun getByDateInterval(dateStart: WeplanDate, dateEnd: WeplanDate): List<GlobalDataUsageStatsEntity>

}
