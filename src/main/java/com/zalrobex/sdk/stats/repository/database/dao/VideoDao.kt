/*
 * Fixes BaseDao to VideoStatEntity rows and redeclares the date-interval query with that concrete
 * list type.
 */
package com.zalrobex.sdk.stats.repository.database.dao

import com.zalrobex.sdk.stats.repository.database.entity.VideoStatEntity
import com.zalrobex.utils.date.WeplanDate

interface VideoDao : BaseDao<VideoStatEntity> {

    override fun getByDateInterval(dateStart: WeplanDate, dateEnd: WeplanDate): List<VideoStatEntity>

}
