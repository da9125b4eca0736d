/*
 * Fixes BaseDao to SpeedTestStatsEntity rows and redeclares the date-interval query with that
 * concrete return type.
 */
package com.zalrobex.sdk.stats.repository.database.dao

import com.zalrobex.sdk.stats.repository.database.entity.SpeedTestStatsEntity
import com.zalrobex.utils.date.WeplanDate

interface SpeedTestDao : BaseDao<SpeedTestStatsEntity> {

    override fun getByDateInterval(dateStart: WeplanDate, dateEnd: WeplanDate): List<SpeedTestStatsEntity>

}
