/*
 * Exposes an SdkLifeStat data source as the domain repository, and both calls delegate directly,
 * so this class holds no state beyond the data source reference.
 */
package com.zalrobex.sdk.stats.repository.service

import com.zalrobex.sdk.stats.domain.service.SdkLifeStat
import com.zalrobex.sdk.stats.domain.service.SdkLifeStatRepository
import com.zalrobex.sdk.stats.repository.service.datasource.SdkLifeStatDataSource
import com.zalrobex.utils.date.WeplanDate

internal class DefaultSdkLifeStatRepository<DATA : SdkLifeStat>(
    private val datasource: SdkLifeStatDataSource<DATA>
) : SdkLifeStatRepository<DATA> {

    /**
     * Writes take any SdkLifeStat, even when DATA is a narrower type.
     */
    override fun add(data: SdkLifeStat) {
        datasource.create(data)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA> {
        return datasource.getData(dateStart, dateEnd)
    }

}
