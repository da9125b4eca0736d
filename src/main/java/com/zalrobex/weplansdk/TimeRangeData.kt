/*
 * Describes range data, returned by getData, that is bound to a start and an end date.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface TimeRangeData {
    fun getData(): RangeData

    val dateEnd: WeplanDate

    val dateStart: WeplanDate
}
