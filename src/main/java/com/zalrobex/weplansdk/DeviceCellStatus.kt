/*
 * Describes the radio state captured with one device event, including serving and secondary cells,
 * call, connection, roaming and Wi-Fi data. The event counts as geo-referenced when its cell data
 * carries a valid location or a valid identity.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell

interface DeviceCellStatus: GeoReferencedEvent {
    val duplexMode: DuplexType
    val cellData: CellSnapshot?
    val secondaryCells: List<Cell<CellIdentity2, CellSignal>>
    val channel: Int
    val callStatus: CallStatus
    val callType: CallType
    val network: NetworkType
    val connection: ConnectionType
    val dataRoamingStatus: RoamingType
    val nrState: CoverageStatus
    val wifiInfo: WifiData?

    /** True if UE was configured with CA at the time of the event **/
    val isCarrierAggregationEnabled: Boolean

    override val isGeoReferenced: Boolean
        get() = DeviceCellStatusDefaults.isCellDataValid(this)

    object DeviceCellStatusDefaults {
        // Null cell data, or a null location and a null identity, counts as invalid.
        fun isCellDataValid(status: DeviceCellStatus): Boolean =
            (status.cellData?.userLocation?.isValid ?: false) || (status.cellData?.identity?.isValid ?: false)
    }

}
