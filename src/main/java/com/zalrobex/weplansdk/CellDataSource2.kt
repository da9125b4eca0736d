/*
 * Derives a cell and a connection flag for any device snapshot that has SDK info, delegating both
 * to DeviceSnapshotHelper.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell

interface CellDataSource2 : DeviceSnapshot2, SdkInfo2 {
    val cell: Cell<CellIdentity2, CellSignal>
        get() = DeviceSnapshot2.DeviceSnapshotHelper.getCell(this)

    val isConnected: Boolean
        get() = DeviceSnapshot2.DeviceSnapshotHelper.isCellPresent(this)
}
