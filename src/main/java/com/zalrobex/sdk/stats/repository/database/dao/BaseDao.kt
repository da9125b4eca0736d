/*
 * Declares insert, update and delete plus a date-interval read over one row type; each stats DAO
 * below fixes MODEL to its own entity.
 */
package com.zalrobex.sdk.stats.repository.database.dao

import com.zalrobex.utils.date.WeplanDate

interface BaseDao<MODEL> {

    //region WRITE
    fun insert(row: MODEL)

    fun update(row: MODEL)

    fun delete(row: MODEL)
    //endregion

    //region READ
    fun getByDateInterval(dateStart: WeplanDate, dateEnd: WeplanDate): List<MODEL>
    //endregion
}
