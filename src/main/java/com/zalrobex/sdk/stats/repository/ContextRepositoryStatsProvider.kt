/*
 * Holds fourteen statistics repositories behind the RepositoryStatsProvider interface, each built
 * by its own factory from one Context. Every repository has a private lazily initialised field and
 * a public override that only returns that field. A caller's first read of an override runs the
 * factory, and every later read returns the same object. Nothing is built in the constructor, so a
 * repository that is never asked for is never created.
 */
package com.zalrobex.sdk.stats.repository

import android.content.Context

import com.zalrobex.sdk.stats.domain.RepositoryStatsProvider
import com.zalrobex.sdk.stats.domain.call.CallStat
import com.zalrobex.sdk.stats.domain.call.CallStatsRepository
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStatRepository
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStatRepository
import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStat
import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStatsRepository
import com.zalrobex.sdk.stats.domain.indoor.IndoorStat
import com.zalrobex.sdk.stats.domain.indoor.IndoorStatsRepository
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStatsRepository
import com.zalrobex.sdk.stats.domain.network.devices.NetworkDevicesStat
import com.zalrobex.sdk.stats.domain.network.devices.NetworkDevicesStatsRepository
import com.zalrobex.sdk.stats.domain.ping.PingStat
import com.zalrobex.sdk.stats.domain.ping.PingStatsRepository
import com.zalrobex.sdk.stats.domain.service.SdkLifeStat
import com.zalrobex.sdk.stats.domain.service.SdkLifeStatRepository
import com.zalrobex.sdk.stats.domain.throughput.AppThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.AppThroughputStatRepository
import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStatRepository
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStat
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStatRepository
import com.zalrobex.sdk.stats.domain.video.VideoStat
import com.zalrobex.sdk.stats.domain.video.VideoStatsRepository
import com.zalrobex.sdk.stats.domain.web.WebStatInfo
import com.zalrobex.sdk.stats.domain.web.WebStatsRepository

import com.zalrobex.sdk.stats.repository.call.CallStatRepositoryFactory
import com.zalrobex.sdk.stats.repository.coverage.CoverageTimeRepositoryFactory
import com.zalrobex.sdk.stats.repository.data.GlobalDataUsageStatRepositoryFactory
import com.zalrobex.sdk.stats.repository.throughput.AppThroughputStatRepositoryFactory
import com.zalrobex.sdk.stats.repository.throughput.global.GlobalThroughputStatRepositoryFactory
import com.zalrobex.sdk.stats.repository.indoor.IndoorStatRepositoryFactory
import com.zalrobex.sdk.stats.repository.location.cell.LocationCellStatRepositoryFactory
import com.zalrobex.sdk.stats.repository.cell.NetworkCellStatRepositoryFactory
import com.zalrobex.sdk.stats.repository.network.devices.NetworkDevicesStatRepositoryFactory
import com.zalrobex.sdk.stats.repository.ping.PingStatRepositoryFactory
import com.zalrobex.sdk.stats.repository.service.SdkLifeStatRepositoryFactory
import com.zalrobex.sdk.stats.repository.throughput.speedtest.SpeedTestStatRepositoryFactory
import com.zalrobex.sdk.stats.repository.video.VideoStatRepositoryFactory
import com.zalrobex.sdk.stats.repository.web.WebStatRepositoryFactory

/**
 * The context parameter is not kept as a property. It is reachable only through the lazy
 * initialiser lambdas below, and each of them holds it until its own repository is first created.
 */
internal class ContextRepositoryStatsProvider(context: Context) : RepositoryStatsProvider {

    /**
     * Kotlin's default lazy is synchronized, so two threads that read the same repository for the
     * first time at once still run the factory once and share one instance.
     */
    private val globalThroughputRepo: GlobalThroughputStatRepository<GlobalThroughputStat> by lazy {
        GlobalThroughputStatRepositoryFactory.create(context)
    }
    private val coverageTimeStatsRepo: CoverageTimeStatRepository<CoverageTimeStat> by lazy {
        CoverageTimeRepositoryFactory.create(context)
    }
    private val pingRepo: PingStatsRepository<PingStat> by lazy {
        PingStatRepositoryFactory.create(context)
    }
    /**
     * Every factory receives the same constructor Context, and no field reads another, so the
     * fields can be reordered or one factory swapped without affecting the others.
     */
    private val callRepo: CallStatsRepository<CallStat> by lazy {
        CallStatRepositoryFactory.create(context)
    }
    private val networkCellRepo: NetworkCellStatRepository<NetworkCellStat> by lazy {
        NetworkCellStatRepositoryFactory.create(context)
    }
    private val sdkLifeStatRepo: SdkLifeStatRepository<SdkLifeStat> by lazy {
        SdkLifeStatRepositoryFactory.create(context)
    }
    private val indoorRepo: IndoorStatsRepository<IndoorStat> by lazy {
        IndoorStatRepositoryFactory.create(context)
    }
    private val networkDevicesStatRepo: NetworkDevicesStatsRepository<NetworkDevicesStat> by lazy {
        NetworkDevicesStatRepositoryFactory.create(context)
    }

    private val locationCellStatRepo: LocationCellStatsRepository<LocationCellStat> by lazy {
        LocationCellStatRepositoryFactory.create(context)
    }

    private val videoStatRepo: VideoStatsRepository<VideoStat> by lazy {
        VideoStatRepositoryFactory.create(context)
    }

    /**
     * The field type's generic argument has to match the type the matching override declares,
     * because each getter returns its field unchanged.
     */
    private val globalDataUsageStatRepo: GlobalDataUsageStatsRepository<GlobalDataUsageStat> by lazy {
        GlobalDataUsageStatRepositoryFactory.create(context)
    }

    private val webStatRepo: WebStatsRepository<WebStatInfo> by lazy {
        WebStatRepositoryFactory.create(context)
    }

    private val speedTestStatRepo: SpeedTestStatRepository<SpeedTestStat> by lazy {
        SpeedTestStatRepositoryFactory.create(context)
    }

    private val appThroughputStatRepo: AppThroughputStatRepository<AppThroughputStat> by lazy {
        AppThroughputStatRepositoryFactory.create(context)
    }

    /**
     * Each getter only reads its lazy backing field, so its first access pays the factory cost and
     * later accesses reuse the cached object. Calling the factory directly here instead would
     * build a new repository on every read.
     */
    override val globalThroughputStatRepository: GlobalThroughputStatRepository<GlobalThroughputStat> get() {
        return globalThroughputRepo
    }
    override val coverageTimeStatRepository: CoverageTimeStatRepository<CoverageTimeStat> get() {
        return coverageTimeStatsRepo
    }
    override val pingStatsRepository: PingStatsRepository<PingStat> get() {
        return pingRepo
    }
    override val callStatsRepository: CallStatsRepository<CallStat> get() {
        return callRepo
    }
    override val networkCellStatsRepository: NetworkCellStatRepository<NetworkCellStat> get() {
        return networkCellRepo
    }
    override val sdkLifeStatRepository: SdkLifeStatRepository<SdkLifeStat> get() {
        return sdkLifeStatRepo
    }
    override val indoorStatsRepository: IndoorStatsRepository<IndoorStat> get() {
        return indoorRepo
    }
    override val networkDevicesStatsRepository:
            NetworkDevicesStatsRepository<NetworkDevicesStat> get() {
        return networkDevicesStatRepo
    }

    /**
     * Like the other getters, this does no null or state checks; any failure from the factory
     * surfaces on the first read rather than when the provider is constructed.
     */
    override val locationCellStatsRepository: LocationCellStatsRepository<LocationCellStat> get() {
        return locationCellStatRepo
    }

    override val videoStatsRepository: VideoStatsRepository<VideoStat> get() {
        return videoStatRepo
    }

    override val globalDataUsageStatsRepository: GlobalDataUsageStatsRepository<GlobalDataUsageStat> get() {
        return globalDataUsageStatRepo
    }

    override val webStatsRepository: WebStatsRepository<WebStatInfo> get() {
        return webStatRepo
    }

    override val speedTestStatsRepository: SpeedTestStatRepository<SpeedTestStat> get() {
        return speedTestStatRepo
    }

    /**
     * This repository is exposed through a function override rather than a property, matching the
     * interface, but it uses the same lazy field and returns the same instance on every call.
     */
    override fun getAppThroughputStatRepository(): AppThroughputStatRepository<AppThroughputStat> {
        return appThroughputStatRepo
    }
}
