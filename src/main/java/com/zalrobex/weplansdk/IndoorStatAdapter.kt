package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.indoor.IndoorStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.RingerModeStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.utils.date.WeplanDate

/**
 * Every property reads the snapshot on each access and converts it then, so nothing is computed
 * when the adapter is built.
 */
internal class IndoorStatAdapter(private val snapshot: DeviceSnapshot): IndoorStat {
    override val connection: ConnectionStat
        get() = snapshot.connection.toConnectionStat()

    override val ringerModeStat: RingerModeStat
        get() = snapshot.ringerMode.toRingerModeStat()

    override val screenStat: ScreenStat
        get() = snapshot.screenUsageInfo.screenState.toScreenStat()

    override val coverage: CoverageStat
        get() = snapshot.network.getCoverage().toCoverageStat()

    override val date: WeplanDate
        get() = snapshot.date

    /**
     * Null when the snapshot has no location.
     */
    override val locationStat: LocationStat?
        get() = snapshot.location?.toLocationStat()

    override val mobility: MobilityStat
        get() = snapshot.mobility.toMobilityStat()

    /**
     * These flags only test presence; the wifi and cell data themselves are not exposed.
     */
    override val isWifiDataAvailable: Boolean
        get() = snapshot.wifiData != null
    override val isCellDataAvailable: Boolean
        get() = snapshot.cellSdk != null
}
