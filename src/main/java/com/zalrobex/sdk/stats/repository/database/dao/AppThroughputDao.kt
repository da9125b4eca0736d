/*
 * Declares lookups of stored app throughput entities by data consumption range or by date
 * interval, on top of the base DAO contract.
 */
package com.zalrobex.sdk.stats.repository.database.dao

import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.repository.database.entity.AppThroughputStatsEntity
import com.zalrobex.utils.date.WeplanDate

interface AppThroughputDao: BaseDao<AppThroughputStatsEntity> {

    fun getByConsumption(min: DataConsumption, max: DataConsumption): List<AppThroughputStatsEntity>

    override fun getByDateInterval(dateStart: WeplanDate, dateEnd: WeplanDate): List<AppThroughputStatsEntity>

}
