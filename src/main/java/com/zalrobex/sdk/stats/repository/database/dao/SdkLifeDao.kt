/*
 * Fixes BaseDao to SdkLifeStatEntity rows and redeclares the date-interval query with that
 * concrete list type.
 */
package com.zalrobex.sdk.stats.repository.database.dao

import com.zalrobex.sdk.stats.repository.database.entity.SdkLifeStatEntity
import com.zalrobex.utils.date.WeplanDate

interface SdkLifeDao : BaseDao<SdkLifeStatEntity> {

    override fun getByDateInterval(dateStart: WeplanDate, dateEnd: WeplanDate): List<SdkLifeStatEntity>

}
