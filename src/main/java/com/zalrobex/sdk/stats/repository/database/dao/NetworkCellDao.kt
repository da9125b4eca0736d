/*
 * Fixes BaseDao to NetworkCellStatsEntity rows and redeclares the date-interval query with that
 * concrete return type.
 */
package com.zalrobex.sdk.stats.repository.database.dao

import com.zalrobex.sdk.stats.repository.database.entity.NetworkCellStatsEntity
import com.zalrobex.utils.date.WeplanDate

interface NetworkCellDao : BaseDao<NetworkCellStatsEntity> {

    override fun getByDateInterval(dateStart: WeplanDate, dateEnd: WeplanDate): List<NetworkCellStatsEntity>

}
