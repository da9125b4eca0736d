/*
 * Storage contract that the network devices repository forwards to: create writes one stat, and
 * getData reads MODEL items for a date span, with MODEL covariant through out.
 */
package com.zalrobex.sdk.stats.repository.network.devices.datasource

import com.zalrobex.sdk.stats.domain.network.devices.NetworkDevicesStat
import com.zalrobex.utils.date.WeplanDate

internal interface NetworkDevicesStatDataSource<out MODEL: NetworkDevicesStat> {

    fun create(stat: NetworkDevicesStat)

    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<MODEL>

}
