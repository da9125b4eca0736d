/*
 * Fixes BaseDao to WebStatEntity rows, adds a lookup of one row by integer id, and redeclares the
 * date-interval read.
 */
package com.zalrobex.sdk.stats.repository.database.dao

import com.zalrobex.sdk.stats.repository.database.entity.WebStatEntity
import com.zalrobex.utils.date.WeplanDate

interface WebDao : BaseDao<WebStatEntity> {

    fun getById(id: Int): WebStatEntity

    override fun getByDateInterval(dateStart: WeplanDate, dateEnd: WeplanDate): List<WebStatEntity>
}
