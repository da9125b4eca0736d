/*
 * Fixes BaseDao to GlobalThroughputStatsEntity rows. Beside the date-interval read, it adds a
 * query bounded by a minimum and maximum DataConsumption.
 */
package com.zalrobex.sdk.stats.repository.database.dao

import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.repository.database.entity.GlobalThroughputStatsEntity
import com.zalrobex.utils.date.WeplanDate

interface GlobalThroughputDao : BaseDao<GlobalThroughputStatsEntity> {

    fun getByConsumption(min: DataConsumption, max: DataConsumption): List<GlobalThroughputStatsEntity>

    override fun getByDateInterval(dateStart: WeplanDate, dateEnd: WeplanDate): List<GlobalThroughputStatsEntity>

}
