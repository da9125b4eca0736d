/*
 * Maps each SDK event type to the serializer pair used to turn that event's data into Gson JSON.
 * All pairs are built once when the object initializes, and getSerializer returns the same shared
 * instance to every caller. The lookup is a when expression over SdkEventType2 with no else
 * branch, so each event type needs its own branch. AnyEventType is matched by type and gets a
 * serializer that produces no JSON element. The result is cast to the caller's DATA type without a
 * runtime check.
 */
package com.zalrobex.sdk.core.domain.api.serializer

import com.zalrobex.sdk.core.domain.api.serializer.converter.AggregatedAppCellTrafficSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.AggregatedAppUsageSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.AppStatsSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.BatteryStatusSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.CellDataSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.GlobalThroughputSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.IndoorDataSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.LocationCellSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.LocationGroupSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.NetworkDevicesSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.NetworkPingInfoSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.PhoneCallSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.ScanWifiSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.SpeedTestInfoSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.VideoInfoSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.WebInfoSyncableSerializer
import com.zalrobex.weplansdk.CellDataSnapshot
import com.zalrobex.weplansdk.CellDataSource2
import com.zalrobex.weplansdk.CellGranularitySource
import com.zalrobex.weplansdk.CellInfoBase
import com.zalrobex.weplansdk.CellNeighbourSource
import com.zalrobex.weplansdk.DataEventSource
import com.zalrobex.weplansdk.DataSerializerPair
import com.zalrobex.weplansdk.DateRange2
import com.zalrobex.weplansdk.ExtendedDataSource
import com.zalrobex.weplansdk.ExtendedSyncable
import com.zalrobex.weplansdk.IdentifiableEntity
import com.zalrobex.weplansdk.IdentifiableEntity2
import com.zalrobex.weplansdk.JsonSerializable
import com.zalrobex.weplansdk.KpiSerializerProvider
import com.zalrobex.weplansdk.CellProvider
import com.zalrobex.weplansdk.CellSubscription
import com.zalrobex.weplansdk.ProviderNetworkRange
import com.zalrobex.weplansdk.SdkEventType2
import com.zalrobex.weplansdk.SdkInfo2
import com.zalrobex.weplansdk.AppUsageStat
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal object CustomKpiSerializerProvider: KpiSerializerProvider {

    /**
     * Each field pairs a class token with a JsonSerializer, typed with star projections so that
     * pairs for different data types can be stored alike and returned from one when expression.
     */
    private val aggregatedAppCellTrafficSerializer: DataSerializerPair<*, *> = DataSerializerPair(CellNeighbourSource::class.java, AggregatedAppCellTrafficSyncableSerializer())
    private val appStatsSerializer: DataSerializerPair<*, *> = DataSerializerPair(AppUsageStat::class.java, AppStatsSyncableSerializer())
    private val aggregatedAppUsageSerializer: DataSerializerPair<*, *> = DataSerializerPair(ProviderNetworkRange::class.java, AggregatedAppUsageSyncableSerializer())
    private val batteryStatusSerializer: DataSerializerPair<*, *> = DataSerializerPair(CellGranularitySource::class.java, BatteryStatusSyncableSerializer())
    private val cellDataSerializer: DataSerializerPair<*, *> = DataSerializerPair(CellInfoBase::class.java, CellDataSyncableSerializer())
    private val globalThroughputSerializer: DataSerializerPair<*, *> = DataSerializerPair(CellDataSnapshot::class.java, GlobalThroughputSyncableSerializer())
    private val indoorDataSerializer: DataSerializerPair<*, *> = DataSerializerPair(CellDataSource2::class.java, IndoorDataSyncableSerializer())
    private val locationGroupSerializer: DataSerializerPair<*, *> = DataSerializerPair(IdentifiableEntity2::class.java, LocationGroupSyncableSerializer())
    private val locationCellSerializer: DataSerializerPair<*, *> = DataSerializerPair(CellProvider::class.java, LocationCellSyncableSerializer())
    private val networkDevicesSerializer: DataSerializerPair<*, *> = DataSerializerPair(DataEventSource::class.java, NetworkDevicesSyncableSerializer())
    private val phoneCallSerializer: DataSerializerPair<*, *> = DataSerializerPair(DateRange2::class.java, PhoneCallSyncableSerializer())
    private val networkPingInfoSerializer: DataSerializerPair<*, *> = DataSerializerPair(CellSubscription::class.java, NetworkPingInfoSyncableSerializer())
    private val scanWifiSerializer: DataSerializerPair<*, *> = DataSerializerPair(IdentifiableEntity::class.java, ScanWifiSyncableSerializer())
    private val videoInfoSerializer: DataSerializerPair<*, *> = DataSerializerPair(ExtendedDataSource::class.java, VideoInfoSyncableSerializer())
    private val webInfoSerializer: DataSerializerPair<*, *> = DataSerializerPair(JsonSerializable::class.java, WebInfoSyncableSerializer())
    private val speedTestInfoSerializer: DataSerializerPair<*, *> = DataSerializerPair(ExtendedSyncable::class.java, SpeedTestInfoSyncableSerializer())
    /**
     * Serves every AnyEventType: serialize returns null for any source, type and context, so no
     * JSON element is produced.
     */
    private val anyKpiSerializer: DataSerializerPair<*, *> = DataSerializerPair(SdkInfo2::class.java, object: JsonSerializer<SdkInfo2> {
        override fun serialize(src: SdkInfo2?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
            return null
        }
    })
    /**
     * The cast cannot be checked at runtime because DATA is erased, so it always succeeds here.
     * Correct output depends on each event type in the when below being mapped to the pair for its
     * own data type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <DATA : SdkInfo2> getSerializer(kpiMetadata: SdkEventType2<*, DATA>): DataSerializerPair<DATA, JsonSerializer<DATA>> {
        // The when is used as a value and has no else branch, so the compiler requires every
        // SdkEventType2 case to be covered, and a new case will not compile until it gets a
        // branch. Single cases are matched by equality.
        val serializer = when (kpiMetadata) {
            SdkEventType2.AppCellTrafficEventType -> aggregatedAppCellTrafficSerializer
            SdkEventType2.AppStatsEventType -> appStatsSerializer
            SdkEventType2.AppUsageEventType -> aggregatedAppUsageSerializer
            SdkEventType2.BatteryEventType -> batteryStatusSerializer
            SdkEventType2.CellDataEventType -> cellDataSerializer
            SdkEventType2.GlobalThroughputEventType -> globalThroughputSerializer
            SdkEventType2.IndoorOutdoorEventType -> indoorDataSerializer
            SdkEventType2.LocationEventType -> locationGroupSerializer
            SdkEventType2.LocationCellEventType -> locationCellSerializer
            SdkEventType2.NetworkDevicesEventType -> networkDevicesSerializer
            SdkEventType2.PhoneEventType -> phoneCallSerializer
            SdkEventType2.PingEventType -> networkPingInfoSerializer
            SdkEventType2.ScanWifiEventType -> scanWifiSerializer
            SdkEventType2.VideoEventType -> videoInfoSerializer
            SdkEventType2.WebEventType -> webInfoSerializer
            SdkEventType2.SpeedTestEventType -> speedTestInfoSerializer
            is SdkEventType2.AnyEventType -> anyKpiSerializer
        }
        return serializer as DataSerializerPair<DATA, JsonSerializer<DATA>>
    }
}
