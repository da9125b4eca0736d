/*
 * Resolves a model Class to the ItemSerializer that handles it, creating each serializer only when
 * it is first requested. Every serializer lives in a private property delegated to lazy, and the
 * initializer is one of the factory objects: because each factory is a () -> T, it can be passed
 * to lazy directly with no lambda. getSerializer runs an if/else chain that compares the requested
 * class with known model classes. On a match it reads the paired property, which runs the factory
 * on the first read and caches the result, and then casts it to ItemSerializer<MODEL>. Later
 * lookups return the cached instance, and unknown classes yield null.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.secondary.SecondaryCell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.data.sensor.generic.model.SensorEventInfo
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationInfo
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer

/**
 * A Kotlin object has one instance per class loader, so every caller shares the same set of cached
 * serializers.
 */
internal object SerializerProvider {

    /**
     * lazy without a mode argument initializes under synchronization, so if two threads first
     * request the same serializer at once, the factory still runs only once and both get the same
     * instance. No property here is touched until getSerializer reads it, so unused serializers
     * are never built. Each property is read by exactly one branch of getSerializer. Adding a
     * serializer needs both a property and a branch; without the branch it is never reachable, and
     * without the property there is nothing to return.
     */
    private val alarmSettingsSerializer by lazy(AlarmSettingsSerializerFactory)
    private val batteryInfoSerializer by lazy(BatteryInfoSerializerFactory)
    private val cdmaCellIdentitySerializer by lazy(CdmaCellIdentitySerializerFactory)
    private val cdmaCellSignalStrengthSerializer by lazy(CdmaCellSignalStrengthSerializerFactory)
    private val cellConnectionInfoSerializer by lazy(CellConnectionInfoSerializerFactory)
    private val cellDataSerializer by lazy(CellDataSerializerFactory)
    /**
     * Read only when getSerializer receives Cell::class.java. The first such call runs
     * CellSerializerFactory and caches the result, and every later call for Cell returns that same
     * instance.
     */
    private val cellSerializer by lazy(CellSerializerFactory)
    private val cellEnvironmentSerializer by lazy(CellEnvironmentSerializerFactory)
    private val cpuCoreSerializer by lazy(CpuCoreSerializerFactory)
    private val cpuStatusSerializer by lazy(CpuStatusSerializerFactory)
    /**
     * A nested class has its own Class object, so
     * ConnectivityInfo.NetworkCapabilities2::class.java selects this serializer while
     * ConnectivityInfo::class.java selects dataConnectivityInfoSerializer.
     */
    private val dataConnectivityCapabilitiesSerializer by lazy(DataConnectivityCapabilitiesSerializerFactory)
    private val dataConnectivityInfoSerializer by lazy(DataConnectivityInfoSerializerFactory)
    private val deviceIdleStateSerializer by lazy(DeviceIdleStateSerializerFactory)
    private val deviceSnapshotSerializer by lazy(DeviceSnapshotSerializerFactory)
    private val gsmCellIdentitySerializer by lazy(GsmCellIdentitySerializerFactory)
    private val gsmCellSignalStrengthSerializer by lazy(GsmCellSignalStrengthSerializerFactory)
    /**
     * Returned only when the caller passes LocationReadable::class.java itself. A class that
     * extends or implements LocationReadable does not match the equality test and gets null.
     */
    private val locationSerializer by lazy(LocationSerializerFactory)
    private val lteCellIdentitySerializer by lazy(LteCellIdentitySerializerFactory)
    private val lteCellSignalStrengthSerializer by lazy(LteCellSignalStrengthSerializerFactory)
    private val memoryStatusSerializer by lazy(MemoryStatusSerializerFactory)
    private val mobilityIntervalSettingsSerializer by lazy(MobilityIntervalSettingsSerializerFactory)
    private val nrCellIdentitySerializer by lazy(NrCellIdentitySerializerFactory)
    private val nrCellSignalStrengthSerializer by lazy(NrCellSignalStrengthSerializerFactory)
    private val nrInfoSerializer by lazy(NrInfoSerializerFactory)
    private val powerInfoSerializer by lazy(PowerInfoSerializerFactory)
    private val processStatusInfoSerializer by lazy(ProcessStatusInfoSerializerFactory)
    private val scanWifiSerializer by lazy(ScanWifiSerializerFactory)
    private val sdkNotificationSerializer by lazy(SdkNotificationSerializerFactory)
    private val secondaryCellSerializer by lazy(SecondaryCellSerializerFactory)
    private val secondaryGsmCellIdentitySerializer by lazy(SecondaryGsmCellIdentitySerializerFactory)
    private val secondaryGsmCellSignalSerializer by lazy(SecondaryGsmCellSignalSerializerFactory)
    private val secondaryLteCellIdentitySerializer by lazy(SecondaryLteCellIdentitySerializerFactory)
    private val secondaryLteCellSignalSerializer by lazy(SecondaryLteCellSignalSerializerFactory)
    private val secondaryNrCellIdentitySerializer by lazy(SecondaryNrCellIdentitySerializerFactory)
    private val secondaryNrCellSignalSerializer by lazy(SecondaryNrCellSignalSerializerFactory)
    private val secondaryWcdmaCellIdentitySerializer by lazy(SecondaryWcdmaCellIdentitySerializerFactory)
    private val secondaryWcdmaCellSignalSerializer by lazy(SecondaryWcdmaCellSignalSerializerFactory)
    private val sensorAcquisitionSettingsSerializer by lazy(SensorAcquisitionSettingsSerializerFactory)
    private val sensorListWindowSettingsSerializer by lazy(SensorListWindowSettingsSerializerFactory)
    private val sensorEventInfoSerializer by lazy(SensorEventInfoSerializerFactory)
    private val sensorInfoSerializer by lazy(SensorInfoSerializerFactory)
    /**
     * These factories are declared further on in the same package. Kotlin objects are initialized
     * on first use, so their position relative to this object makes no difference.
     */
    private val serviceStateSnapshotSerializer by lazy(ServiceStateSnapshotSerializerFactory)
    private val simConnectionStatusSerializer by lazy(SimConnectionStatusSerializerFactory)
    private val singleSensorEventSerializer by lazy(SingleSensorEventSerializerFactory)
    private val storageStatusSerializer by lazy(StorageStatusSerializerFactory)
    private val wcdmaCellIdentitySerializer by lazy(WcdmaCellIdentitySerializerFactory)
    private val wcdmaCellSignalStrengthSerializer by lazy(WcdmaCellSignalStrengthSerializerFactory)
    private val wifiDataSerializer by lazy(WifiDataSerializerFactory)
    private val wifiProviderSettingsSerializer by lazy(WifiProviderSettingsSerializerFactory)

    /** Returns the serializer registered for the given model class, or null if there is none. */
    @Suppress("UNCHECKED_CAST")
    fun <MODEL> getSerializer(clazz: Class<MODEL>): ItemSerializer<MODEL>? {
        // Each test compares Class objects with ==, so only the exact listed class matches. A
        // subclass of a listed type, or an unlisted class such as String::class.java, falls
        // through to the final null without reading any lazy property, so nothing is instantiated.
        // Tests run top to bottom and the first equal class wins, so a class near the end is
        // compared with every earlier entry first. The cast is unchecked because MODEL is erased:
        // at runtime only the ItemSerializer type is checked. A mismatch between a line's class
        // and its serializer therefore shows up only when the serializer is used.
        return if (clazz == CellConnectionInfo::class.java) cellConnectionInfoSerializer as ItemSerializer<MODEL>
        else if (clazz == GsmCellIdentity::class.java) gsmCellIdentitySerializer as ItemSerializer<MODEL>
        else if (clazz == GsmSignalData::class.java) gsmCellSignalStrengthSerializer as ItemSerializer<MODEL>
        else if (clazz == LteCellIdentity::class.java) lteCellIdentitySerializer as ItemSerializer<MODEL>
        else if (clazz == LteSignalData::class.java) lteCellSignalStrengthSerializer as ItemSerializer<MODEL>
        else if (clazz == NrCellIdentity::class.java) nrCellIdentitySerializer as ItemSerializer<MODEL>
        else if (clazz == NrSignalData::class.java) nrCellSignalStrengthSerializer as ItemSerializer<MODEL>
        else if (clazz == CdmaCellIdentity::class.java) cdmaCellIdentitySerializer as ItemSerializer<MODEL>
        else if (clazz == CdmaSignalData::class.java) cdmaCellSignalStrengthSerializer as ItemSerializer<MODEL>
        else if (clazz == WcdmaCellIdentity::class.java) wcdmaCellIdentitySerializer as ItemSerializer<MODEL>
        else if (clazz == WcdmaSignalData::class.java) wcdmaCellSignalStrengthSerializer as ItemSerializer<MODEL>
        else if (clazz == SensorReading::class.java) singleSensorEventSerializer as ItemSerializer<MODEL>
        else if (clazz == SensorSettings::class.java) sensorListWindowSettingsSerializer as ItemSerializer<MODEL>
        else if (clazz == DatabaseSettings::class.java) wifiProviderSettingsSerializer as ItemSerializer<MODEL>
        else if (clazz == SensorAcquisitionSettings::class.java) sensorAcquisitionSettingsSerializer as ItemSerializer<MODEL>
        else if (clazz == ScanWifiData::class.java) scanWifiSerializer as ItemSerializer<MODEL>
        else if (clazz == SimNetworkSnapshot::class.java) simConnectionStatusSerializer as ItemSerializer<MODEL>
        else if (clazz == CellInfo2::class.java) sensorInfoSerializer as ItemSerializer<MODEL>
        else if (clazz == SensorEventInfo::class.java) sensorEventInfoSerializer as ItemSerializer<MODEL>
        else if (clazz == MobilityConfig::class.java) mobilityIntervalSettingsSerializer as ItemSerializer<MODEL>
        else if (clazz == WifiData::class.java) wifiDataSerializer as ItemSerializer<MODEL>
        else if (clazz == ServiceState2::class.java) serviceStateSnapshotSerializer as ItemSerializer<MODEL>
        else if (clazz == Cell::class.java) cellSerializer as ItemSerializer<MODEL>
        else if (clazz == CellEnvironment::class.java) cellEnvironmentSerializer as ItemSerializer<MODEL>
        else if (clazz == SecondaryCell::class.java) secondaryCellSerializer as ItemSerializer<MODEL>
        else if (clazz == LteCellInfo::class.java) secondaryLteCellIdentitySerializer as ItemSerializer<MODEL>
        else if (clazz == LteSignal2::class.java) secondaryLteCellSignalSerializer as ItemSerializer<MODEL>
        else if (clazz == SecondaryWcdmaCellIdentity::class.java) secondaryWcdmaCellIdentitySerializer as ItemSerializer<MODEL>
        else if (clazz == WcdmaSignal::class.java) secondaryWcdmaCellSignalSerializer as ItemSerializer<MODEL>
        else if (clazz == NeighbourCell::class.java) secondaryGsmCellIdentitySerializer as ItemSerializer<MODEL>
        else if (clazz == CellSignal3::class.java) secondaryGsmCellSignalSerializer as ItemSerializer<MODEL>
        else if (clazz == NeighbourCell2::class.java) secondaryNrCellIdentitySerializer as ItemSerializer<MODEL>
        else if (clazz == NrCellSignal2::class.java) secondaryNrCellSignalSerializer as ItemSerializer<MODEL>
        else if (clazz == CellSnapshot::class.java) cellDataSerializer as ItemSerializer<MODEL>
        else if (clazz == LocationReadable::class.java) locationSerializer as ItemSerializer<MODEL>
        else if (clazz == StatsSnapshot::class.java) powerInfoSerializer as ItemSerializer<MODEL>
        else if (clazz == SyncConfig::class.java) alarmSettingsSerializer as ItemSerializer<MODEL>
        else if (clazz == ConnectivityInfo::class.java) dataConnectivityInfoSerializer as ItemSerializer<MODEL>
        else if (clazz == ConnectivityInfo.NetworkCapabilities2::class.java) dataConnectivityCapabilitiesSerializer as ItemSerializer<MODEL>
        else if (clazz == BatteryInfo::class.java) batteryInfoSerializer as ItemSerializer<MODEL>
        else if (clazz == NetworkDetail::class.java) storageStatusSerializer as ItemSerializer<MODEL>
        else if (clazz == DeviceInfo3::class.java) memoryStatusSerializer as ItemSerializer<MODEL>
        else if (clazz == LevelRange::class.java) cpuCoreSerializer as ItemSerializer<MODEL>
        else if (clazz == CellStats::class.java) cpuStatusSerializer as ItemSerializer<MODEL>
        else if (clazz == DeviceSnapshot::class.java) deviceSnapshotSerializer as ItemSerializer<MODEL>
        else if (clazz == Sensor::class.java) nrInfoSerializer as ItemSerializer<MODEL>
        else if (clazz == DataConnectionState2::class.java) deviceIdleStateSerializer as ItemSerializer<MODEL>
        else if (clazz == SdkNotificationInfo::class.java) sdkNotificationSerializer as ItemSerializer<MODEL>
        else if (clazz == ProcessStatusInfo::class.java) processStatusInfoSerializer as ItemSerializer<MODEL>
        else null
    }
}
