/*
 * Holds an indoor stat snapshot in a mutable entity that also implements IndoorStat, so the stored
 * data is read back through the same interface used to fill it. bind pulls every value from
 * another IndoorStat into the local fields, and each getter returns its field unchanged. Before
 * bind runs, the fields hold unknown enum values, a null location and false availability flags.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.indoor.IndoorStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.RingerModeStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat

class IndoorStatEntity: BaseEntity<IndoorStat>(), IndoorStat {

    /**
     * Null until bind copies a location, and stays null if the source has none.
     */
    var localLocation: LocationStat? = null

    var localCellAvailable: Boolean = false

    var localWifiAvailable: Boolean = false

    var localConnection: ConnectionStat = ConnectionStat.UNKNOWN

    var localCoverage: CoverageStat = CoverageStat.COVERAGE_UNKNOWN

    var localScreenStat: ScreenStat = ScreenStat.Unknown

    var localMobility: MobilityStat = MobilityStat.UNKNOWN

    var localRingerMode: RingerModeStat = RingerModeStat.Unknown

    /**
     * Passes the source date to init first, then copies all eight values; the order of the copies
     * does not matter because none depends on another.
     */
    override fun bind(data: IndoorStat) {
        init(data.getDate())
        localConnection = data.getConnection()
        localCoverage = data.getCoverage()
        localScreenStat = data.getScreenStat()
        localMobility = data.getMobility()
        localLocation = data.getLocationStat()
        localWifiAvailable = data.isWifiDataAvailable()
        localCellAvailable = data.isCellDataAvailable()
        localRingerMode = data.getRingerModeStat()
    }

    override fun getCoverage(): CoverageStat = localCoverage
    override fun getConnection(): ConnectionStat = localConnection
    override fun getMobility(): MobilityStat = localMobility
    override fun getLocationStat(): LocationStat? = localLocation
    override fun isCellDataAvailable(): Boolean = localCellAvailable
    override fun isWifiDataAvailable(): Boolean = localWifiAvailable
    override fun getRingerModeStat(): RingerModeStat = localRingerMode
    override fun getScreenStat(): ScreenStat = localScreenStat

    /**
     * Key strings for the eight copied values, one per property.
     */
    object Field {
        const val CONNECTION = "connection"
        const val COVERAGE = "coverage"
        const val SCREEN_STATUS = "screen"
        const val MOBILITY_STATUS = "mobility"
        const val LOCATION = "location"
        const val CELL_AVAILABLE = "cell_available"
        const val WIFI_AVAILABLE = "wifi_available"
        const val RINGER_MODE = "ringer_mode"
    }

}
