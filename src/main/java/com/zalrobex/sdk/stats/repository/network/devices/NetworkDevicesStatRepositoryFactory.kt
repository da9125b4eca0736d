/*
 * Builds the network devices stats repository on top of the database-package data source for that
 * stat type.
 */
package com.zalrobex.sdk.stats.repository.network.devices

import android.content.Context

import com.zalrobex.sdk.stats.domain.network.devices.NetworkDevicesStat
import com.zalrobex.sdk.stats.domain.network.devices.NetworkDevicesStatsRepository
import com.zalrobex.sdk.stats.repository.database.datasource.NetworkDevicesDataSourceRoom

internal class NetworkDevicesStatRepositoryFactory {

    companion object {
        /**
         * Every call makes a new data source and repository from the passed context, and no
         * instance is shared between calls.
         */
        fun create(context: Context): NetworkDevicesStatsRepository<NetworkDevicesStat> =
            DefaultNetworkDevicesStatRepository<NetworkDevicesStat>(
                NetworkDevicesDataSourceRoom(
                    context
                )
            )
    }
}
