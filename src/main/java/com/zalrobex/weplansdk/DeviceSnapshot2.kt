/*
 * Describes a device snapshot that adds screen, battery, network, Wi-Fi scan, neighbouring-cell,
 * sensor and ringer readings to a cell event source. Its helper object turns the snapshot's
 * nullable cellSdk into a usable cell.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.secondary.SecondaryCell
import com.zalrobex.sdk.core.domain.controller.data.sensor.generic.model.SensorEventInfo
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData

/**
 * Cell lookups read the snapshot's cellSdk, Cell.Unknown when there is none.
 */
interface DeviceSnapshot2: CellEventSource {
    val screenUsageInfo: DeviceEvent
    val batteryInfo: BatteryInfo
    /**
     * Nullable, so callers must handle a snapshot without a known network type.
     */
    val network: NetworkType?
    val scanWifiList: List<ScanWifiData>
    val neighbouringCells: List<SecondaryCell<CellData, CellSignal>>
    val currentSensorStatus: List<SensorEventInfo>
    val ringerMode: RingerMode?

    object DeviceSnapshotHelper {
        fun getCell(deviceSnapshot: DeviceSnapshot2): Cell<CellIdentity2, CellSignal> {
            return deviceSnapshot.cellSdk ?: Cell.Unknown
        }

        // Tells a missing cell apart from the Cell.Unknown fallback that getCell returns for the
        // same snapshot.
        fun isCellPresent(deviceSnapshot: DeviceSnapshot2): Boolean {
            return deviceSnapshot.cellSdk != null
        }
    }
}
