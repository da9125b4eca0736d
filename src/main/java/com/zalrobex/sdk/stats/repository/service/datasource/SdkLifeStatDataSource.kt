/*
 * Storage contract behind the SDK life repository: create stores one stat, and getData returns
 * covariant MODEL items between two dates.
 */
package com.zalrobex.sdk.stats.repository.service.datasource

import com.zalrobex.sdk.stats.domain.service.SdkLifeStat
import com.zalrobex.utils.date.WeplanDate

internal interface SdkLifeStatDataSource<out MODEL: SdkLifeStat> {

    fun create(sdkLifeStat: SdkLifeStat)

    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<MODEL>

}
