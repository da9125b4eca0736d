/*
 * Extension readers that turn the current row of an Android Cursor into typed model values by
 * column name. Most resolve the index with getColumnIndex and read through getNullableIntByIndex
 * or getNullableStringByIndex. They hand the raw int or string to the model's own decoder and
 * substitute an unknown, empty or default object when the column is null. The direct readers such
 * as getIntColumn and getDateColumns skip this guard, so a SQL NULL or absent column reaches the
 * Cursor getter unchanged.
 */
package com.zalrobex.weplansdk

import android.database.Cursor
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.secondary.SecondaryCell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.data.sensor.generic.model.SensorEventInfo
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.sdk.core.domain.controller.kpi.network.devices.model.ConnectedDevice
import com.zalrobex.utils.date.WeplanDate

/**
 * Reads a stored JSON string into BatteryInfo; a null column or a failed read yields
 * EmptyBatteryInfo rather than null.
 */
fun Cursor.getEnumStringColumn(columnName: String): BatteryInfo = this.getNullableStringByIndex(this.getColumnIndex(columnName))?.let { BatteryInfo.fromJson(it) } ?: BatteryInfo.EmptyBatteryInfo
/**
 * Maps the stored int code through CallStatus.fromValue; null becomes CallStatus.Unknown.
 */
fun Cursor.getIntEnumColumn(columnName: String): CallStatus = this.getNullableIntByIndex(this.getColumnIndex(columnName))?.let { CallStatus.fromValue(it) } ?: CallStatus.Unknown
/**
 * Parses the string with CellSnapshot.parse; when absent, returns a LocatedCellAdapter around
 * Cell.Unknown with a null second argument, so callers always get a CellSnapshot.
 */
fun Cursor.getCellColumn(columnName: String): CellSnapshot = this.getNullableStringByIndex(this.getColumnIndex(columnName))?.let { CellSnapshot.parse(it) } ?: LocatedCellAdapter(Cell.Unknown, null)
/**
 * Any positive stored int is true, while 0 and negatives are false; for example 1 gives true and
 * -1 gives false. Unlike the nullable readers, there is no null check.
 */
fun Cursor.getBooleanByIndex(columnIndex: Int): Boolean = this.getInt(columnIndex) > 0
/**
 * Returns null both for SQL NULL and for any exception during the read, such as one caused by a
 * missing column's index of -1, so callers cannot tell these cases apart.
 */
fun Cursor.getNullableIntByIndex(columnIndex: Int): Int? = try {
    if (!this.isNull(columnIndex)) this.getInt(columnIndex) else null
} catch (e: Exception) {
    null
}
/**
 * Same null-or-exception rule as getNullableIntByIndex, applied to text; the JSON-backed readers
 * below depend on it.
 */
fun Cursor.getNullableStringByIndex(columnIndex: Int): String? = try {
    if (!this.isNull(columnIndex)) this.getString(columnIndex) else null
} catch (e: Exception) {
    null
}
/**
 * Builds a WeplanDate from a long timestamp column and a text time zone column; neither read is
 * guarded, so a missing column is not turned into a default.
 */
fun Cursor.getDateColumns(timestampColumnName: String, timezoneColumnName: String): WeplanDate = WeplanDate(
    this.getLong(this.getColumnIndex(timestampColumnName)),
    this.getString(this.getColumnIndex(timezoneColumnName))
)
/**
 * Network and coverage come from two separate int columns and are passed to NetworkType.from with
 * the network value first.
 */
fun Cursor.getNetworkCoverageColumns(networkColumnName: String, coverageColumnName: String): NetworkType =
    NetworkType.from(
        this.getInt(this.getColumnIndex(networkColumnName)),
        this.getInt(this.getColumnIndex(coverageColumnName))
    )
/**
 * A stored direction code maps through fromValue; null falls back to Direction.Unknown.
 */
fun Cursor.getDirectionColumn(columnName: String): TrafficSessionStat.Direction = this.getNullableIntByIndex(
    this.getColumnIndex(columnName)
)?.let { TrafficSessionStat.Direction.fromValue(it) } ?:
        TrafficSessionStat.Direction.Unknown
/**
 * Unlike most readers here, returns null instead of a placeholder when the column is empty, as do
 * the cell, ping report and throughput stats readers.
 */
fun Cursor.getWifiDataColumn(columnName: String): WifiScanResult? = this.getNullableStringByIndex(
    this.getColumnIndex(columnName)
)?.let { WifiScanResult.fromJson(it) }
fun Cursor.getCellObjectColumn(columnName: String): Cell<CellIdentity2, CellSignal>? {
    return this.getNullableStringByIndex(this.getColumnIndex(columnName))?.let { Cell.parse(it) }
}
/**
 * An absent value gives an empty list, so callers can iterate without a null check; the secondary
 * cell, Wi-Fi scan and sensor event readers follow the same rule.
 */
fun Cursor.getConnectedDevicesColumn(columnName: String): List<ConnectedDevice> {
    return this.getNullableStringByIndex(this.getColumnIndex(columnName))?.let {
        ConnectedDevice.parse(it)
    } ?: emptyList()
}
fun Cursor.getConnectionColumn(columnName: String): ConnectionType {
    return this.getNullableIntByIndex(this.getColumnIndex(columnName))?.let { ConnectionType.fromValue(it) } ?:
        ConnectionType.UNKNOWN
}
/**
 * Decoding goes through the shared ConnectivityInfo.parser; null yields UnknownConnectivityInfo.
 */
fun Cursor.getDataConnectivityColumn(columnName: String): ConnectivityInfo {
    return this.getNullableStringByIndex(this.getColumnIndex(columnName))?.let {
        ConnectivityInfo.parser.parse(it)
    } ?: ConnectivityInfo.UnknownConnectivityInfo
}
fun Cursor.getDeviceSnapshotColumn(columnName: String): DeviceSnapshot {
    return this.getNullableStringByIndex(this.getColumnIndex(columnName))?.let {
        DeviceSnapshot.fromJson(it)
    } ?: DeviceSnapshot.UnknownSnapshot
}
/**
 * Reads without the null-or-exception guard, so the column must exist and hold text.
 */
fun Cursor.getNonNullStringColumn(columnName: String): String {
    return this.getString(this.getColumnIndex(columnName))
}
/**
 * The nullable string, null included, is handed straight to LocationReadable.parse, which decides
 * the result for an absent location.
 */
fun Cursor.getLocationColumn(columnName: String): LocationReadable? {
    return LocationReadable.parse(this.getNullableStringByIndex(this.getColumnIndex(columnName)))
}
fun Cursor.getMobilityColumn(columnName: String): DetectedActivityType {
    return this.getNullableIntByIndex(this.getColumnIndex(columnName))?.let { DetectedActivityType.fromValue(it) }
        ?: DetectedActivityType.UNKNOWN
}
fun Cursor.getSecondaryCellsColumn(columnName: String): List<SecondaryCell<CellData,
        CellSignal>> {
    return this.getNullableStringByIndex(this.getColumnIndex(columnName))?.let {
        SecondaryCell.parse(it)
    } ?: emptyList()
}
fun Cursor.getNetworkTestConfigColumn(columnName: String): NetworkTestConfig {
    return this.getNullableStringByIndex(this.getColumnIndex(columnName))?.let {
        NetworkTestConfig.fromJson(it)
    } ?: NetworkTestConfig.DefaultNetworkTestConfig
}
fun Cursor.getPingReportColumn(columnName: String): PingReport? {
    return this.getNullableStringByIndex(this.getColumnIndex(columnName))?.let {
        PingReport.fromJson(it)
    }
}
fun Cursor.getRingerModeColumn(columnName: String): RingerMode {
    return this.getNullableIntByIndex(this.getColumnIndex(columnName))?.let { RingerMode.fromValue(it) }
        ?: RingerMode.Unknown
}
fun Cursor.getScanWifiDataColumn(columnName: String): List<ScanWifiData> {
    return this.getNullableStringByIndex(this.getColumnIndex(columnName))?.let {
        ScanWifiData.parse(it)
    } ?: emptyList()
}
fun Cursor.getPowerStateColumn(columnName: String): ScreenState {
    return this.getNullableIntByIndex(this.getColumnIndex(columnName))?.let { ScreenState.fromValue(it) } ?:
            ScreenState.UNKNOWN
}
fun Cursor.getDeviceEventColumn(columnName: String): DeviceEvent {
    return this.getNullableStringByIndex(this.getColumnIndex(columnName))?.let {
        DeviceEvent.deserialize(it)
    } ?: DeviceEvent.EmptyDeviceEvent
}
/**
 * getIntColumn and getIntValueColumn have the same body, and both read without a guard.
 */
fun Cursor.getIntColumn(columnName: String): Int {
    return this.getInt(this.getColumnIndex(columnName))
}
fun Cursor.getTextColumn(columnName: String): String {
    return this.getString(this.getColumnIndex(columnName))
}
fun Cursor.getSensorEventsColumn(columnName: String): List<SensorEventInfo> {
    return this.getNullableStringByIndex(this.getColumnIndex(columnName))?.let {
        SensorEventInfo.parse(it)
    } ?: emptyList()
}
fun Cursor.getServiceStateColumn(columnName: String): ServiceState2 {
    return this.getNullableStringByIndex(this.getColumnIndex(columnName))?.let {
        ServiceState2.fromJsonString(it)
    } ?: ServiceState2.UnknownCellConnectionStatus
}
fun Cursor.getSimConnectionStatusColumn(columnName: String): SimNetworkSnapshot {
    return this.getNullableStringByIndex(this.getColumnIndex(columnName))?.let {
        SimNetworkSnapshot.deserialize(it)
    } ?: SimNetworkSnapshot.UnknownSimNetworkSnapshot
}
fun Cursor.getIntValueColumn(columnName: String): Int {
    return this.getInt(this.getColumnIndex(columnName))
}
/**
 * The possibly null string goes directly to ThroughputSettings.fromJsonString, so the null case is
 * handled there.
 */
fun Cursor.getThroughputSettingsColumn(columnName: String): ThroughputSettings? {
    return ThroughputSettings.fromJsonString(this.getNullableStringByIndex(this.getColumnIndex(columnName)))
}
fun Cursor.getThroughputSessionStatsColumn(columnName: String): ThroughputSessionStats? {
    return this.getNullableStringByIndex(this.getColumnIndex(columnName))?.let {
        ThroughputSessionStats.fromJson(it)
    }
}
