/*
 * Fixes BaseDao to PingStatEntity rows and redeclares the date-interval query with that concrete
 * list type.
 */
package com.zalrobex.sdk.stats.repository.database.dao

import com.zalrobex.sdk.stats.repository.database.entity.PingStatEntity
import com.zalrobex.utils.date.WeplanDate

interface PingDao : BaseDao<PingStatEntity> {

    override fun getByDateInterval(dateStart: WeplanDate, dateEnd: WeplanDate): List<PingStatEntity>

}
