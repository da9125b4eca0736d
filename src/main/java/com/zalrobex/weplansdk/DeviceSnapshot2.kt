package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.secondary.SecondaryCell
import com.zalrobex.sdk.core.domain.controller.data.sensor.generic.model.SensorEventInfo
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData

/**
 * Cell lookups are delegated to CellEventSource.Defaults, so snapshots resolve cells the same way
 * as other cell event sources.
 */
interface DeviceSnapshot2: CellEventSource {
    val screenUsageInfo: DeviceEvent
    val batteryInfo: BatteryInfo
    val network: NetworkType?
    val scanWifiList: List<ScanWifiData>
    val neighbouringCells: List<SecondaryCell<CellData, CellSignal>>
    val currentSensorStatus: List<SensorEventInfo>
    val ringerMode: RingerMode?

    object DeviceSnapshotHelper {
        fun getCell(deviceSnapshot: DeviceSnapshot2): Cell<CellIdentity2, CellSignal2> {
            return CellEventSource.Defaults.getCell(deviceSnapshot)
        }

        // Presence comes from CellEventSource.Defaults.isEnabled, not from inspecting what getCell
        // returns.
        fun isCellPresent(deviceSnapshot: DeviceSnapshot2): Boolean {
            return CellEventSource.Defaults.isEnabled(deviceSnapshot)
        }
    }
}
