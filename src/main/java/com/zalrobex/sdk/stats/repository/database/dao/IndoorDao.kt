/*
 * Fixes BaseDao to IndoorStatEntity rows and redeclares the date-interval query with that concrete
 * list type.
 */
package com.zalrobex.sdk.stats.repository.database.dao

import com.zalrobex.sdk.stats.repository.database.entity.IndoorStatEntity
import com.zalrobex.utils.date.WeplanDate

interface IndoorDao : BaseDao<IndoorStatEntity> {

    override fun getByDateInterval(dateStart: WeplanDate, dateEnd: WeplanDate): List<IndoorStatEntity>

}
