package com.zalrobex.sdk.stats.repository.indoor.datasource

import com.zalrobex.sdk.stats.domain.indoor.IndoorStat
import com.zalrobex.utils.date.WeplanDate

/**
 * create accepts any IndoorStat while getData returns MODEL. Implementations must therefore handle
 * stats of other subtypes on write.
 */
internal interface IndoorStatDataSource<MODEL: IndoorStat> {

    /**
     * Create a new [MODEL] indoor stats in the user device.
     *
     * @param stat Object to save indoor stats.
     */
    fun create(stat: IndoorStat)

    /**
     * Use to get the list of [MODEL] indoor stats saved in the user device.
     *
     * @param dateStart Date to start the search.
     * @param dateEnd Date to finish the search.
     * @return List of [MODEL]
     */
    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<MODEL>
}
