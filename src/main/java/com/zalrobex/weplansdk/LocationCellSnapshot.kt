package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.secondary.SecondaryCell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate

/**
 * Read-only snapshot rebuilt from stored data. Fields not stored in the row return fixed defaults.
 */
internal class LocationCellSnapshot(private val sdkVersion: Int,
                                    private val sdkVersionName: String,
                                    private val location: LocationReadable,
                                    private val geohash: String?,
                                    private val isRealTimeCell: Boolean,
                                    private val latestCarrierCell: Cell<CellIdentity2,
                                        CellSignal>?,
                                    private val currentSecondaryCells: List<SecondaryCell<CellData,
                                        CellSignal>>,
                                    private val currentCell: Cell<CellIdentity2, CellSignal>?,
                                    private val wifiData: WifiScanResult,
                                    private val connection: ConnectionType,
                                    private val dataConnectivity: ConnectivityInfo,
                                    private val deviceSnapshot: NetworkSnapshot3,
                                    private val serviceState: CellConnectionStatus,
                                    private val screenState: ScreenState,
                                    private val mobility: DetectedActivityType,
                                    private val callStatus: CallStatus,
                                    private val date: WeplanDate,
                                    private val simConnectionStatus: SimNetworkSnapshot
) : CellProvider {
    override fun getCallStatus(): CallStatus {
        return callStatus
    }

    override fun getCellEnvironment(): CellEnvironment? {
        // Returns null when no current cell was stored.
        val cellSdk = currentCell ?: return null

        return object : CellEnvironment {
            override fun getPrimaryCell(): Cell<CellIdentity2, CellSignal> = cellSdk

            /**
             * Only the primary cell is kept; there is no fallback cell and both lists are always
             * empty.
             */
            override fun getPrimaryFallbackCell(): Cell<CellIdentity2, CellSignal>? = null

            override fun getSecondaryCellList(): List<Cell<CellIdentity2, CellSignal>> {
                return listOf()
            }

            override fun getSecondaryNeighbourList(): List<Cell<CellIdentity2, CellSignal>> {
                return listOf()
            }

        }
    }

    override fun getConnection(): ConnectionType {
        return connection
    }

    override fun isDataSubscription(): Boolean {
        // Always true, whatever the stored row held.
        return true
    }

    override fun getCurrentSecondaryCells(): List<SecondaryCell<CellData, CellSignal>> {
        return currentSecondaryCells
    }

    override fun getDataConnectivity(): ConnectivityInfo {
        return dataConnectivity
    }

    override fun getDate(): WeplanDate = date

    override fun getDeviceSnapshot(): NetworkSnapshot3 = deviceSnapshot

    override fun getGeohash(): String {
        // Throws if the row had no geohash.
        return geohash!!
    }

    override fun getLatestCarrierCell(): Cell<CellIdentity2, CellSignal>? = latestCarrierCell

    override fun getLocation(): LocationReadable {
        return location
    }

    override fun getMobility(): DetectedActivityType {
        return mobility
    }

    override fun getProcessStatusInfo(): ProcessStatusInfo {
        // Process status is not stored, so it is always unknown.
        return ProcessStatusInfo.UnknownStatus.unknown
    }
    override fun getScreenState(): ScreenState {
        return screenState
    }

    override fun getSdkVersion(): Int {
        return sdkVersion
    }

    override fun getSdkVersionName(): String {
        return sdkVersionName
    }

    override fun getServiceState(): CellConnectionStatus {
        return serviceState
    }

    override fun getSimConnectionStatus(): SimNetworkSnapshot {
        return simConnectionStatus
    }

    override fun getSubscriptionId(): Int {
        // Always 0; the subscription is not stored.
        return 0
    }

    override fun getTrigger(): Trigger {
        // The original trigger is not stored, so it is always Unknown.
        return Trigger.Unknown
    }

    override fun getWifiData(): WifiScanResult {
        return wifiData
    }

    override fun isRealTimeCellIdentity(): Boolean {
        return isRealTimeCell
    }


}
