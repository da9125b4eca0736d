/*
 * Fixes BaseDao to NetworkDevicesStatsEntity rows and redeclares the date-interval query with that
 * concrete return type.
 */
package com.zalrobex.sdk.stats.repository.database.dao

import com.zalrobex.sdk.stats.repository.database.entity.NetworkDevicesStatsEntity
import com.zalrobex.utils.date.WeplanDate

interface NetworkDevicesDao : BaseDao<NetworkDevicesStatsEntity> {

    override fun getByDateInterval(dateStart: WeplanDate, dateEnd: WeplanDate): List<NetworkDevicesStatsEntity>

}
