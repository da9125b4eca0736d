/*
 * Mirrors the app throughput DAO for deprecated legacy entities, looking them up by data
 * consumption range or by date interval on top of the base DAO contract.
 */
package com.zalrobex.sdk.stats.repository.database.dao

import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.repository.database.entity.LegacyAppThroughputStatsEntity
import com.zalrobex.utils.date.WeplanDate

interface LegacyAppThroughputDao: BaseDao<LegacyAppThroughputStatsEntity> {

    fun getByConsumption(min: DataConsumption, max: DataConsumption): List<LegacyAppThroughputStatsEntity>

    override fun getByDateInterval(dateStart: WeplanDate, dateEnd: WeplanDate): List<LegacyAppThroughputStatsEntity>

}
