/*
 * Storage contract behind the location cell repository: create stores any LocationCellStat, and
 * getData returns MODEL items between two dates, with MODEL covariant through out.
 */
package com.zalrobex.sdk.stats.repository.location.cell.datasource

import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.zalrobex.utils.date.WeplanDate

internal interface LocationCellStatDataSource<out MODEL: LocationCellStat> {

    fun create(stat: LocationCellStat)

    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<MODEL>

}
