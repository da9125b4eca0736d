/*
 * Holds a location-cell record restored from storage and exposes it as a CellProvider. Most values
 * pass through as given. Others are fixed: the data subscription flag is true, the subscription id
 * is 0, and the trigger and process status are Unknown. The cell environment is built on demand
 * from the stored current cell only, so the stored secondary cells never reach it.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.secondary.SecondaryCell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate

/**
 * latestCarrierCell and currentSecondaryCells are exposed unchanged, but only currentCell feeds
 * cellEnvironment.
 */
internal class LocationCellSnapshot(override val sdkVersion: Int,
                                    override val sdkVersionName: String,
                                    override val location: LocationReadable,
                                    geohash: String?,
                                    private val isRealTimeCell: Boolean,
                                    override val latestCarrierCell: Cell<CellIdentity2,
                                        CellSignal>?,
                                    override val currentSecondaryCells: List<SecondaryCell<CellData,
                                        CellSignal>>,
                                    private val currentCell: Cell<CellIdentity2, CellSignal>?,
                                    override val wifiData: WifiScanResult,
                                    override val connection: ConnectionType,
                                    override val dataConnectivity: ConnectivityInfo,
                                    override val deviceSnapshot: DeviceSnapshot,
                                    override val serviceState: ServiceState2,
                                    override val screenState: ScreenState,
                                    override val mobility: DetectedActivityType,
                                    override val callStatus: CallStatus,
                                    override val date: WeplanDate,
                                    override val simConnectionStatus: SimNetworkSnapshot
) : CellProvider {
    // Returns null when no current cell was stored; otherwise it builds a new object on every
    // read, with no fallback cell and empty secondary and neighbour lists.
    override val cellEnvironment: CellEnvironment?
        get() {
            val cellSdk = currentCell ?: return null

            return object : CellEnvironment {
                override val primaryCell: Cell<CellIdentity2, CellSignal> = cellSdk

                override val primaryFallbackCell: Cell<CellIdentity2, CellSignal>? = null

                override val secondaryCellList: List<Cell<CellIdentity2, CellSignal>>
                    get() = listOf()

                override val secondaryNeighbourList: List<Cell<CellIdentity2, CellSignal>>
                    get() = listOf()

            }
        }

    override val isDataSubscription: Boolean
        get() = true

    // Kept nullable because the stored column may be empty.
    private val storedGeohash: String? = geohash

    // Throws NullPointerException when the snapshot was built with a null geohash, so read it only
    // for rows known to have one.
    override val geohash: String
        get() = storedGeohash!!

    override val processStatusInfo: ProcessStatusInfo
        get() = ProcessStatusInfo.UnknownStatus

    // Fixed at 0 whatever SIM produced the stored row.
    override val subscriptionId: Int
        get() = 0

    override val trigger: Trigger
        get() = Trigger.Unknown

    // Reports the flag stored with the row, not any live cell state.
    override val isRealTimeCellIdentity: Boolean
        get() = isRealTimeCell


}
