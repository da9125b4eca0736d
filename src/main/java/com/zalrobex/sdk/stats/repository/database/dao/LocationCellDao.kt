/*
 * Fixes BaseDao to LocationCellStatsEntity rows and redeclares the date-interval query with that
 * concrete return type.
 */
package com.zalrobex.sdk.stats.repository.database.dao

import com.zalrobex.sdk.stats.repository.database.entity.LocationCellStatsEntity
import com.zalrobex.utils.date.WeplanDate

interface LocationCellDao : BaseDao<LocationCellStatsEntity> {

    override fun getByDateInterval(dateStart: WeplanDate, dateEnd: WeplanDate): List<LocationCellStatsEntity>

}
