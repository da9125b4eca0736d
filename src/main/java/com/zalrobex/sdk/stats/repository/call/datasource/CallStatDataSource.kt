/*
 * Storage contract for call statistics: create stores any CallStat, and getData returns stored
 * records of type MODEL between two dates.
 */
package com.zalrobex.sdk.stats.repository.call.datasource

import com.zalrobex.sdk.stats.domain.call.CallStat
import com.zalrobex.utils.date.WeplanDate

internal interface CallStatDataSource<MODEL : CallStat> {

    fun create(callStat: CallStat)

    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<MODEL>
}
