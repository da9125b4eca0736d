/*
 * Fixes BaseDao to CallStatEntity rows and redeclares the date-interval query with that concrete
 * list type.
 */
package com.zalrobex.sdk.stats.repository.database.dao

import com.zalrobex.sdk.stats.repository.database.entity.CallStatEntity
import com.zalrobex.utils.date.WeplanDate

interface CallDao : BaseDao<CallStatEntity> {

    override fun getByDateInterval(dateStart: WeplanDate, dateEnd: WeplanDate): List<CallStatEntity>

}
