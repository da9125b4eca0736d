/*
 * Presents a DeviceSnapshot2 as an IndoorStat, converting each snapshot field to its stat form on
 * every call rather than once.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.indoor.IndoorStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.RingerModeStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.utils.date.WeplanDate

internal class IndoorStatAdapter(private val snapshot: DeviceSnapshot2): IndoorStat {
    override fun getConnection(): ConnectionStat = snapshot.connection.toConnectionStat()

    /**
     * A missing ringer mode is reported as RingerMode.Unknown instead of null.
     */
    override fun getRingerModeStat(): RingerModeStat =
        (snapshot.ringerMode ?: RingerMode.Unknown).toRingerModeStat()

    override fun getScreenStat(): ScreenStat = snapshot.screenUsageInfo.getScreenState().toScreenStat()

    /**
     * Falls back to COVERAGE_UNKNOWN when the snapshot has no network.
     */
    override fun getCoverage(): CoverageStat =
        (snapshot.network?.coverage ?: CoverageType.COVERAGE_UNKNOWN).toCoverageStat()

    override fun getDate(): WeplanDate = snapshot.date

    /**
     * The only getter that can return null, which happens when the snapshot has no location.
     */
    override fun getLocationStat(): LocationStat? = snapshot.location?.toLocationStat()

    override fun getMobility(): MobilityStat = snapshot.mobility.toMobilityStat()

    /**
     * Availability is judged only by presence; the data itself is not exposed here.
     */
    override fun isWifiDataAvailable(): Boolean = snapshot.wifiData != null
    override fun isCellDataAvailable(): Boolean = snapshot.cellSdk != null
}
