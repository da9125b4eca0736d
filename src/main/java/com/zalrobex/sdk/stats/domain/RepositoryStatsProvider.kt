/*
 * Maps stat records to the repository that stores them. getByData first turns a record into a
 * class key with getClazz, using runtime type checks. Then get turns that key into one of the
 * nullable repository properties, cast to StatRepository. The two tables differ: getClazz also
 * recognises AppDataUsageStat, SdkLog, SimServiceStateStat and KpiSyncInfoStat, which get maps to
 * null. The app throughput repository is reached only through its own getter and never through
 * get. A null at either step means the record has no repository here, and callers such as SdkStats
 * treat that as a signal to try other handling.
 */
package com.zalrobex.sdk.stats.domain

import com.zalrobex.sdk.stats.domain.call.CallStat
import com.zalrobex.sdk.stats.domain.call.CallStatsRepository
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStatRepository
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStatRepository
import com.zalrobex.sdk.stats.domain.data.AppDataUsageStat
import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStat
import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStatsRepository
import com.zalrobex.sdk.stats.domain.indoor.IndoorStat
import com.zalrobex.sdk.stats.domain.indoor.IndoorStatsRepository
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStatsRepository
import com.zalrobex.sdk.stats.domain.log.SdkLog
import com.zalrobex.sdk.stats.domain.model.SimServiceStateStat
import com.zalrobex.sdk.stats.domain.network.devices.NetworkDevicesStat
import com.zalrobex.sdk.stats.domain.network.devices.NetworkDevicesStatsRepository
import com.zalrobex.sdk.stats.domain.ping.PingStat
import com.zalrobex.sdk.stats.domain.ping.PingStatsRepository
import com.zalrobex.sdk.stats.domain.service.SdkLifeStat
import com.zalrobex.sdk.stats.domain.service.SdkLifeStatRepository
import com.zalrobex.sdk.stats.domain.sync.KpiSyncInfoStat
import com.zalrobex.sdk.stats.domain.throughput.AppThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.AppThroughputStatRepository
import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStatRepository
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStat
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStatRepository
import com.zalrobex.sdk.stats.domain.video.VideoStat
import com.zalrobex.sdk.stats.domain.video.VideoStatsRepository
import com.zalrobex.sdk.stats.domain.web.WebStat
import com.zalrobex.sdk.stats.domain.web.WebStatInfo
import com.zalrobex.sdk.stats.domain.web.WebStatsRepository

interface RepositoryStatsProvider {
    /**
     * Each repository may be null; a null one makes get return null for its type, exactly as an
     * unknown type does.
     */
    val sdkLifeStatRepository: SdkLifeStatRepository<SdkLifeStat>?
    val pingStatsRepository: PingStatsRepository<PingStat>?
    val globalThroughputStatRepository: GlobalThroughputStatRepository<GlobalThroughputStat>?
    val speedTestStatsRepository: SpeedTestStatRepository<SpeedTestStat>?
    val coverageTimeStatRepository: CoverageTimeStatRepository<CoverageTimeStat>?
    val networkCellStatsRepository: NetworkCellStatRepository<NetworkCellStat>?
    val locationCellStatsRepository: LocationCellStatsRepository<LocationCellStat>?
    val indoorStatsRepository: IndoorStatsRepository<IndoorStat>?
    val callStatsRepository: CallStatsRepository<CallStat>?
    val videoStatsRepository: VideoStatsRepository<VideoStat>?
    val webStatsRepository: WebStatsRepository<WebStatInfo>?
    val globalDataUsageStatsRepository: GlobalDataUsageStatsRepository<GlobalDataUsageStat>?
    val networkDevicesStatsRepository: NetworkDevicesStatsRepository<NetworkDevicesStat>?
    fun getAppThroughputStatRepository(): AppThroughputStatRepository<AppThroughputStat>

    /**
     * Compares classes with ==, so passing an implementing class rather than the stat type itself
     * gives null; getByData avoids this by normalising through getClazz first. Because of erasure,
     * the final as? cannot check T or R, so the type arguments are taken on trust.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T, R: T> get(clazz: Class<T>): StatRepository<T, R>? {
        return when {
            clazz == GlobalThroughputStat::class.java -> {
                globalThroughputStatRepository
            }
            clazz == CoverageTimeStat::class.java -> {
                coverageTimeStatRepository
            }
            clazz == LocationCellStat::class.java -> {
                locationCellStatsRepository
            }
            clazz == PingStat::class.java -> {
                pingStatsRepository
            }
            clazz == SdkLifeStat::class.java -> {
                sdkLifeStatRepository
            }
            clazz == CallStat::class.java -> {
                callStatsRepository
            }
            clazz == NetworkCellStat::class.java -> {
                networkCellStatsRepository
            }
            clazz == IndoorStat::class.java -> {
                indoorStatsRepository
            }
            clazz == NetworkDevicesStat::class.java -> {
                networkDevicesStatsRepository
            }
            clazz == VideoStat::class.java -> {
                videoStatsRepository
            }
            clazz == GlobalDataUsageStat::class.java -> {
                globalDataUsageStatsRepository
            }
            // The key is WebStat but the repository is declared over WebStatInfo; the unchecked
            // cast returns it under whatever type arguments the caller asked for.
            clazz == WebStat::class.java -> {
                webStatsRepository
            }
            clazz == SpeedTestStat::class.java -> {
                speedTestStatsRepository
            }
            else -> {
                null
            }
        } as? StatRepository<T, R>
    }

    /**
     * Example: a PingStat record gives the key PingStat::class.java and then pingStatsRepository.
     * An SdkLog gives a key, but get returns null for it, as it does for any type getClazz does
     * not list.
     */
    fun getByData(data: Any): StatRepository<Any, Any>? {
        return getClazz(data)?.let {
            get(it)
        }
    }

    companion object {
        /**
         * The first matching check wins. A record that is both a GlobalThroughputStat and a
         * PingStat therefore maps to GlobalThroughputStat, so reordering these lines can change
         * where such records are stored. Unlike get, is-checks accept subtypes, turning any
         * implementing class into its base key.
         */
        fun getClazz(data: Any): Class<Any>? {
            @Suppress("UNCHECKED_CAST")
            return when {
                data is GlobalThroughputStat -> GlobalThroughputStat::class.java as Class<Any>
                data is CoverageTimeStat -> CoverageTimeStat::class.java as Class<Any>
                data is LocationCellStat -> LocationCellStat::class.java as Class<Any>
                data is PingStat -> PingStat::class.java as Class<Any>
                data is SdkLifeStat -> SdkLifeStat::class.java as Class<Any>
                data is CallStat -> CallStat::class.java as Class<Any>
                data is NetworkCellStat -> NetworkCellStat::class.java as Class<Any>
                data is IndoorStat -> IndoorStat::class.java as Class<Any>
                data is AppDataUsageStat -> AppDataUsageStat::class.java as Class<Any>
                data is GlobalDataUsageStat -> GlobalDataUsageStat::class.java as Class<Any>
                data is NetworkDevicesStat -> NetworkDevicesStat::class.java as Class<Any>
                data is SdkLog -> SdkLog::class.java as Class<Any>
                data is SimServiceStateStat -> SimServiceStateStat::class.java as Class<Any>
                data is VideoStat -> VideoStat::class.java as Class<Any>
                data is WebStat -> WebStat::class.java as Class<Any>
                data is SpeedTestStat -> SpeedTestStat::class.java as Class<Any>
                data is KpiSyncInfoStat -> KpiSyncInfoStat::class.java as Class<Any>
                else -> null
            }
        }
    }
}
