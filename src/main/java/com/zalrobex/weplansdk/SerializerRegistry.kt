/*
 * Picks the serializer for a model class. serializerFor compares the requested Class against a
 * fixed set of model classes and returns a shared, lazily built serializer for the match; any
 * other class goes to SerializerProvider.getSerializer. Each matched branch calls a private
 * getter, which reads one lazy field and casts its instance to ItemSerializer of that model.
 * Instances are built on the first request for their class and reused on every later call. No call
 * order is needed, and no state is held beyond the lazy holders.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.network.devices.model.ConnectedDevice
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.server.TestPoint
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.ping.PingResult
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.SpeedTestStreamResult
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.AppCellTrafficSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.AppUsageDetailSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.BaseThroughputSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.BatteryInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CallDimensionSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ConnectedDeviceSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ExtendedWebAnalysisSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.GlobalThroughputSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.KpiGlobalSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.LocationCellSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.MarketShareSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.NetworkDevicesSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.PingInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.PingJitterSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.PingPacketSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.PingRecordSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.PingRttSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ScanWifiSnapshotSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ScreenUsageInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SpeedTestConfigSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SpeedTestPingResultSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SpeedTestStreamErrorSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SpeedTestStreamResultSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SpeedTestStreamStatsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.TestPointSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ThroughputSamplingSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ThroughputSessionStatsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.VideoAnalysisSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.VideoInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.VideoSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.WebAnalysisSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.WebAnalysisSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.WifiScanResultSerializer

/**
 * As a Kotlin object there is one instance per class loader, so every caller shares the same lazy
 * holders and the serializers they build.
 */
object SerializerRegistry {

    /**
     * Generic type arguments are erased at runtime, so the casts here cannot check the model type.
     * A branch that pairs a class with the wrong serializer would not fail here; it would fail
     * later, when the serializer is used on a value of the other type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <MODEL> serializerFor(clazz: Class<MODEL>): ItemSerializer<MODEL>? {
        // The match is by Class equality, which is identity, so a subclass of a listed model does
        // not match its parent's branch. For example, a subclass of BatteryInfo skips
        // getBatteryInfoSerializer and goes to the else branch.
        return when (clazz) {
            // Example trace: serializerFor(KpiSettings::class.java) matches here and calls
            // getKpiGlobalSettingsSerializer. The first such call builds a
            // KpiGlobalSettingsSerializer, and every later call returns that same instance.
            KpiSettings::class.java -> getKpiGlobalSettingsSerializer()
            CellScanSettings::class.java -> getLocationCellSettingsSerializer()
            PackageTriggerConfig::class.java -> getMarketShareSettingsSerializer()
            BatteryInfo::class.java -> getBatteryInfoSerializer()
            DeviceEvent::class.java -> getScreenUsageInfoSerializer()
            ConnectedDevice::class.java -> getConnectedDeviceSerializer()
            NetworkTestConfig::class.java -> getNetworkDevicesSettingsSerializer()
            ThroughputSettings::class.java -> getGlobalThroughputSettingsSerializer()
            ThroughputSessionStats::class.java -> getThroughputSessionStatsSerializer()
            ConnectionSampling::class.java -> getThroughputSamplingSerializer()
            HistogramConfig::class.java -> getBaseThroughputSerializer()
            // The outer PingReport class maps to PingInfoSerializer. The nested types below each
            // map to a serializer of their own.
            PingReport::class.java -> getPingInfoSerializer()
            // Nested classes are separate Class objects from their enclosing class, so each
            // PingReport member type needs its own branch. Without one, it goes to
            // SerializerProvider instead of the PingReport family.
            PingReport.PingResponse::class.java -> getPingRecordSerializer()
            PingReport.PingStats.PacketInfo::class.java -> getPingPacketSerializer()
            PingReport.PingStats.LatencyInfo::class.java -> getPingRttSerializer()
            PingReport.PingStats.JitterInfo::class.java -> getPingJitterSerializer()
            AppUsageRecord::class.java -> getAppUsageDetailSerializer()
            AppTrafficSnapshot::class.java -> getAppCellTrafficSerializer()
            MediaInfo::class.java-> getVideoInfoSerializer()
            VideoSessionStats::class.java -> getVideoAnalysisSerializer()
            VideoTestConfig::class.java -> getVideoSettingsSerializer()
            // WebAnalysisInfo and WebAnalysis are distinct classes with distinct serializers, so
            // changing one branch does not affect the other.
            WebAnalysisInfo::class.java -> getExtendedWebAnalysisSerializer()
            WebAnalysis::class.java -> getWebAnalysisSerializer()
            WebAnalysisConfig::class.java -> getWebAnalysisSettingsSerializer()
            CellInfoSnapshot::class.java -> getCallDimensionSerializer()
            // TestPoint, SpeedTestStreamResult and PingResult are imported from the core packages.
            // The other model names here have no import, so they resolve from this package.
            TestPoint::class.java -> getTestPointSerializer()
            ThroughputTimeStats::class.java -> getSpeedTestStreamStatsSerializer()
            Metrics::class.java -> getSpeedTestStreamErrorSerializer()
            SpeedTestStreamResult::class.java -> getSpeedTestStreamResultSerializer()
            PingResult::class.java -> getSpeedTestPingResultSerializer()
            SpeedTestSettings::class.java -> getSpeedTestConfigSerializer()
            WifiScanSnapshot::class.java -> getWifiScanSnapshotSerializer()
            WifiScanResult::class.java -> getWifiScanResultSerializer()
            else -> SerializerProvider.getSerializer(clazz)
        } as ItemSerializer<MODEL>?
    }

    /**
     * Each getter reads .value, which runs the field's initializer on first access. It then casts
     * the instance to ItemSerializer of the model its branch serves. At runtime that cast can only
     * confirm the object is an ItemSerializer, so the model type written here is the only record
     * of the pairing.
     */
    private fun getAppCellTrafficSerializer() = appCellTrafficSerializer.value as ItemSerializer<AppTrafficSnapshot>
    private fun getGlobalThroughputSettingsSerializer() = globalThroughputSettingsSerializer.value as ItemSerializer<ThroughputSettings>
    private fun getVideoAnalysisSerializer() = videoAnalysisSerializer.value as ItemSerializer<VideoSessionStats>
    private fun getVideoInfoSerializer() = videoInfoSerializer.value as ItemSerializer<MediaInfo>
    private fun getVideoSettingsSerializer() = videoSettingsSerializer.value as ItemSerializer<VideoTestConfig>
    private fun getWebAnalysisSerializer() = webAnalysisSerializer.value as ItemSerializer<WebAnalysis>
    private fun getWebAnalysisSettingsSerializer() = webAnalysisSettingsSerializer.value as ItemSerializer<WebAnalysisConfig>
    private fun getAppUsageDetailSerializer() = appUsageDetailSerializer.value as ItemSerializer<AppUsageRecord>
    private fun getBatteryInfoSerializer() = batteryInfoSerializer.value as ItemSerializer<BatteryInfo>
    private fun getCallDimensionSerializer() = callDimensionSerializer.value as ItemSerializer<CellInfoSnapshot>
    private fun getConnectedDeviceSerializer() = connectedDeviceSerializer.value as ItemSerializer<ConnectedDevice>
    private fun getExtendedWebAnalysisSerializer() = extendedWebAnalysisSerializer.value as ItemSerializer<WebAnalysisInfo>
    private fun getKpiGlobalSettingsSerializer() = kpiGlobalSettingsSerializer.value as ItemSerializer<KpiSettings>
    private fun getLocationCellSettingsSerializer() = locationCellSettingsSerializer.value as ItemSerializer<CellScanSettings>
    private fun getMarketShareSettingsSerializer() = marketShareSettingsSerializer.value as ItemSerializer<PackageTriggerConfig>
    private fun getNetworkDevicesSettingsSerializer() = networkDevicesSettingsSerializer.value as ItemSerializer<NetworkTestConfig>
    /**
     * Each of the five PingReport types has its own getter and field, so requesting one of them
     * never builds the serializers for the others.
     */
    private fun getPingInfoSerializer() = pingInfoSerializer.value as ItemSerializer<PingReport>
    private fun getPingRecordSerializer() = pingRecordSerializer.value as ItemSerializer<PingReport.PingResponse>
    private fun getPingJitterSerializer() = pingJitterSerializer.value as ItemSerializer<PingReport.PingStats.JitterInfo>
    private fun getPingRttSerializer() = pingRttSerializer.value as ItemSerializer<PingReport.PingStats.LatencyInfo>
    private fun getPingPacketSerializer() = pingPacketSerializer.value as ItemSerializer<PingReport.PingStats.PacketInfo>
    private fun getWifiScanSnapshotSerializer() = scanWifiSnapshotSerializer.value as ItemSerializer<WifiScanSnapshot>
    private fun getWifiScanResultSerializer() = wifiScanResultSerializer.value as ItemSerializer<WifiScanResult>
    private fun getScreenUsageInfoSerializer() = screenUsageInfoSerializer.value as ItemSerializer<DeviceEvent>
    private fun getSpeedTestConfigSerializer() = speedTestConfigSerializer.value as ItemSerializer<SpeedTestSettings>
    private fun getSpeedTestPingResultSerializer() = speedTestPingResultSerializer.value as ItemSerializer<PingResult>
    private fun getSpeedTestStreamErrorSerializer() = speedTestStreamErrorSerializer.value as ItemSerializer<Metrics>
    private fun getSpeedTestStreamResultSerializer() = speedTestStreamResultSerializer.value as ItemSerializer<SpeedTestStreamResult>
    private fun getSpeedTestStreamStatsSerializer() = speedTestStreamStatsSerializer.value as ItemSerializer<ThroughputTimeStats>
    private fun getTestPointSerializer() = testPointSerializer.value as ItemSerializer<TestPoint>
    private fun getBaseThroughputSerializer() = baseThroughputSerializer.value as ItemSerializer<HistogramConfig>
    private fun getThroughputSamplingSerializer() = throughputSamplingSerializer.value as ItemSerializer<ConnectionSampling>
    private fun getThroughputSessionStatsSerializer() = throughputSessionStatsSerializer.value as ItemSerializer<ThroughputSessionStats>

    /**
     * lazy without a mode argument uses synchronized initialization. If threads race on the first
     * request for a class, only one serializer instance is built per field. The getters above sit
     * earlier in the source, but they only run through serializerFor, which cannot be called until
     * the object and all these fields are initialized.
     */
    private val kpiGlobalSettingsSerializer = lazy { KpiGlobalSettingsSerializer() }
    private val pingInfoSerializer = lazy { PingInfoSerializer() }
    private val pingRecordSerializer = lazy { PingRecordSerializer() }
    private val pingPacketSerializer = lazy { PingPacketSerializer() }
    private val pingRttSerializer = lazy { PingRttSerializer() }
    private val pingJitterSerializer = lazy { PingJitterSerializer() }
    private val connectedDeviceSerializer = lazy { ConnectedDeviceSerializer() }
    private val networkDevicesSettingsSerializer = lazy { NetworkDevicesSettingsSerializer() }
    private val screenUsageInfoSerializer = lazy { ScreenUsageInfoSerializer() }
    private val batteryInfoSerializer = lazy { BatteryInfoSerializer() }
    private val throughputSessionStatsSerializer = lazy { ThroughputSessionStatsSerializer() }
    private val globalThroughputSettingsSerializer = lazy { GlobalThroughputSettingsSerializer() }
    private val throughputSamplingSerializer = lazy { ThroughputSamplingSerializer() }
    private val baseThroughputSerializer = lazy { BaseThroughputSerializer() }
    private val appUsageDetailSerializer = lazy { AppUsageDetailSerializer() }
    private val appCellTrafficSerializer = lazy { AppCellTrafficSerializer() }
    private val locationCellSettingsSerializer = lazy { LocationCellSettingsSerializer() }
    private val videoInfoSerializer = lazy { VideoInfoSerializer() }
    private val videoAnalysisSerializer = lazy { VideoAnalysisSerializer() }
    private val videoSettingsSerializer = lazy { VideoSettingsSerializer() }
    private val webAnalysisSerializer = lazy { WebAnalysisSerializer() }
    private val extendedWebAnalysisSerializer = lazy { ExtendedWebAnalysisSerializer() }
    private val webAnalysisSettingsSerializer = lazy { WebAnalysisSettingsSerializer() }
    private val callDimensionSerializer = lazy { CallDimensionSerializer() }
    private val testPointSerializer = lazy { TestPointSerializer() }
    private val speedTestStreamStatsSerializer = lazy { SpeedTestStreamStatsSerializer() }
    private val speedTestStreamErrorSerializer = lazy { SpeedTestStreamErrorSerializer() }
    private val speedTestStreamResultSerializer = lazy { SpeedTestStreamResultSerializer() }
    private val speedTestPingResultSerializer = lazy { SpeedTestPingResultSerializer() }
    private val speedTestConfigSerializer = lazy { SpeedTestConfigSerializer() }
    private val marketShareSettingsSerializer = lazy { MarketShareSettingsSerializer() }
    private val scanWifiSnapshotSerializer = lazy { ScanWifiSnapshotSerializer() }
    /**
     * WifiScanResult has its own field, separate from the WifiScanSnapshot field above, so each is
     * built only when its own class is requested.
     */
    private val wifiScanResultSerializer = lazy { WifiScanResultSerializer() }
}
