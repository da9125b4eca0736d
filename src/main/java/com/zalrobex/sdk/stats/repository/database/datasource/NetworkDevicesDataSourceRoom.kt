/*
 * Persists network-devices stats and retrieves them by date interval using a DAO taken from the
 * shared database factory on first use. Each create allocates its own entity, binds the stat into
 * it, logs, and inserts; getData forwards both dates to the DAO query and returns its list.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context
import com.zalrobex.sdk.stats.domain.network.devices.NetworkDevicesStat
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.NetworkDevicesDao
import com.zalrobex.sdk.stats.repository.database.entity.NetworkDevicesStatsEntity
import com.zalrobex.sdk.stats.repository.network.devices.datasource.NetworkDevicesStatDataSource
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

class NetworkDevicesDataSourceRoom(context: Context) : NetworkDevicesStatDataSource<NetworkDevicesStatsEntity> {

    private val dao: NetworkDevicesDao by lazy {
        SdkStatsRoomDatabaseFactory.get(context).getNetworkDevicesDao()
    }

    /**
     * A new entity for each call means a later bind never changes an object already passed to
     * insert.
     */
    override fun create(stat: NetworkDevicesStat) {
        val entity = NetworkDevicesStatsEntity()
        entity.bind(stat)
        Logger.tag("STATS").info("Added NetworkDevices using ${NetworkDevicesDao::class.java.simpleName}")
        dao.insert(entity)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<NetworkDevicesStatsEntity> {
        return dao.getByDateInterval(dateStart, dateEnd)
    }

}
