/*
 * Maps a DeviceSnapshot2 onto indoor KPI columns through setCustomData and reads them back through
 * the CellDataSource2 getters; EventSyncableEntity handles the event context. The lists of
 * neighbouring cells, wifi scan results and sensor readings are serialized and parsed by helpers
 * on SecondaryCell, ScanWifiData and SensorEventInfo. Battery and screen fall back to their empty
 * objects when parsing yields null, while network and ringer mode stay null when they were absent.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.sdk.core.domain.controller.data.cell.model.secondary.SecondaryCell
import com.zalrobex.sdk.core.domain.controller.data.sensor.generic.model.SensorEventInfo
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.weplansdk.BatteryInfo
import com.zalrobex.weplansdk.CellData
import com.zalrobex.weplansdk.CellDataSource2
import com.zalrobex.weplansdk.CellSignal
import com.zalrobex.weplansdk.DeviceEvent
import com.zalrobex.weplansdk.DeviceSnapshot2
import com.zalrobex.weplansdk.NetworkType
import com.zalrobex.weplansdk.RingerMode
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Row of the "indoor" table: one device snapshot taken for the indoor/outdoor KPI. The network is
 * kept as network plus coverage codes, the ringer mode by its code and the rest as JSON.
 */
@DatabaseTable(tableName = "indoor")
internal open class IndoorEntity : EventSyncableEntity<DeviceSnapshot2>(), CellDataSource2 {

    object Field {
        const val NETWORK = "network"
        const val COVERAGE = "coverage"
        const val BATTERY = "battery"
        const val RINGER_MODE = "ringer_mode"
        const val SCREEN = "screen"
        const val SECONDARY_CELLS = "secondary_cells"
        const val SCAN_WIFI = "scan_wifi"
        const val SENSOR_STATUS_LIST = "sensor_status_list"
    }

    /**
     * Null when the snapshot had no network; coverage is then left unused.
     */
    @DatabaseField(columnName = Field.NETWORK)
    private var networkCode: Int? = null

    /**
     * Written as 0 when the snapshot had no network or its network had no coverage.
     */
    @DatabaseField(columnName = Field.COVERAGE)
    private var coverageCode: Int = 0

    @DatabaseField(columnName = Field.BATTERY)
    private var batteryRaw: String? = null

    /**
     * Nullable, so an absent ringer mode survives the round trip as null instead of becoming a
     * code.
     */
    @DatabaseField(columnName = Field.RINGER_MODE)
    private var ringerModeCode: Int? = null

    @DatabaseField(columnName = Field.SCREEN)
    private var screenRaw: String? = null

    @DatabaseField(columnName = Field.SECONDARY_CELLS)
    private var secondaryCellsRaw: String? = null

    @DatabaseField(columnName = Field.SCAN_WIFI)
    private var scanWifiRaw: String? = null

    @DatabaseField(columnName = Field.SENSOR_STATUS_LIST)
    private var sensorStatusRaw: String? = null

    /**
     * Nullable parts are stored as null columns rather than default codes, which keeps network and
     * ringerMode null on read.
     */
    override fun setCustomData(syncableInfo: DeviceSnapshot2) {
        networkCode = syncableInfo.network?.value
        coverageCode = syncableInfo.network?.coverage?.type ?: 0
        batteryRaw = syncableInfo.batteryInfo.toJsonString()
        ringerModeCode = syncableInfo.ringerMode?.value
        screenRaw = syncableInfo.screenUsageInfo.toJsonString()
        // Each list goes through its type's own toJsonString and is read back with the matching
        // parse.
        secondaryCellsRaw = SecondaryCell.toJsonString(syncableInfo.neighbouringCells)
        scanWifiRaw = ScanWifiData.toJsonString(syncableInfo.scanWifiList)
        sensorStatusRaw = SensorEventInfo.toJsonString(syncableInfo.currentSensorStatus)
    }

    /**
     * Example: a stored network code with coverage 0 is passed to NetworkType.from unchanged,
     * while a null code means no NetworkType is built.
     */
    override val network: NetworkType?
        get() = networkCode?.let { NetworkType.from(it, coverageCode) }

    override val batteryInfo: BatteryInfo
        get() = BatteryInfo.fromJson(batteryRaw) ?: BatteryInfo.EmptyBatteryInfo

    override val ringerMode: RingerMode?
        get() = ringerModeCode?.let { RingerMode.fromValue(it) }

    override val screenUsageInfo: DeviceEvent
        get() = DeviceEvent.deserialize(screenRaw) ?: DeviceEvent.EmptyDeviceEvent

    override val neighbouringCells: List<SecondaryCell<CellData, CellSignal>>
        get() = SecondaryCell.parse(secondaryCellsRaw)

    override val scanWifiList: List<ScanWifiData>
        get() = ScanWifiData.parse(scanWifiRaw)

    override val currentSensorStatus: List<SensorEventInfo>
        get() = SensorEventInfo.parse(sensorStatusRaw)
}
