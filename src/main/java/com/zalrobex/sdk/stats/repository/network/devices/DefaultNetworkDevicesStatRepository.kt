/*
 * Adapts a network devices stat data source to the domain repository interface and forwards each
 * add and date-range query unchanged, with no caching or filtering.
 */
package com.zalrobex.sdk.stats.repository.network.devices

import com.zalrobex.sdk.stats.domain.network.devices.NetworkDevicesStat
import com.zalrobex.sdk.stats.domain.network.devices.NetworkDevicesStatsRepository
import com.zalrobex.sdk.stats.repository.network.devices.datasource.NetworkDevicesStatDataSource
import com.zalrobex.utils.date.WeplanDate

internal class DefaultNetworkDevicesStatRepository<DATA : NetworkDevicesStat>(
    private val datasource: NetworkDevicesStatDataSource<DATA>
) : NetworkDevicesStatsRepository<DATA> {

    /**
     * Accepts any NetworkDevicesStat rather than only DATA, while getData still returns DATA.
     */
    override fun add(data: NetworkDevicesStat) {
        datasource.create(data)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA> {
        return datasource.getData(dateStart, dateEnd)
    }
}
