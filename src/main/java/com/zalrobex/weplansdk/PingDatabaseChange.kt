package com.zalrobex.weplansdk

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.database.sdk.changes.WeplanSdkDatabaseChange
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PingEntity
import com.zalrobex.utils.date.WeplanDate
import com.j256.ormlite.support.ConnectionSource

/**
 * Rebuilds each stored ping row as a CellSubscription. If the ping_info column yields null,
 * fromCursor throws NullPointerException through the !! assertion. The network value is read from
 * both the network and coverage columns, and the date from the timestamp and timezone columns.
 */
class PingDatabaseChange(
    connectionSource: ConnectionSource,
    database: SQLiteDatabase
) : WeplanSdkDatabaseChange.EntityMigration<NetworkCellInfo, CellSubscription, PingEntity>(
    connectionSource,
    database,
    { PingEntity() }
) {

    /**
     * Builds a ping snapshot from the current row of the cursor
     */
    override fun Cursor.fromCursor(): CellSubscription = PingSnapshot(
        sdkVersion = getIntColumn(this, "sdk_version"),
        sdkVersionName = getTextColumn(this, "sdk_version_name"),
        pingInfo = getPingInfoColumn(this, "ping_info")!!,
        network = getNetworkColumn(this, "network", "coverage"),
        cellData = getCellColumn(this, "cell_data"),
        wifiData = getWifiDataColumn(this, "wifi_info"),
        connection = getConnectionColumn(this, "connection"),
        dataConnectivity = getDataConnectivityColumn(this, "data_connectivity"),
        deviceSnapshot = getDeviceSnapshotColumn(this, "device"),
        serviceState = getServiceStateColumn(this, "service_state"),
        screenState = getScreenStateColumn(this, "screen_state"),
        mobility = getMobilityColumn(this, "mobility_status"),
        callStatus = getCallStatusColumn(this, "call_state"),
        date = getDateColumns(this, "timestamp", "timezone"),
        simConnectionStatus = getSimConnectionStatusColumn(this, "data_sim_connection_status"),
    )

    // In-memory view of one migrated row. Values with no column behind them are fixed: trigger
    // Unknown, subscription id 0, process status UnknownStatus, and data subscription always true.
    private class PingSnapshot(
        private val sdkVersion: Int,
        private val sdkVersionName: String,
        private val pingInfo: PingReport,
        private val network: NetworkType,
        private val cellData: CellDataSnapshot,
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

    ) : CellSubscription {
        override fun getTrigger(): EventCategory = EventCategory.Unknown

        override fun getSdkVersion(): Int = sdkVersion
        override fun getSdkVersionName(): String = sdkVersionName

        override fun getSubscriptionId(): Int = 0

        override fun getPingInfo(): PingReport = pingInfo

        // Null when cellData gives no cell. Otherwise the environment holds only that cell, as
        // primary.
        override fun getCellEnvironment(): CellEnvironment? = cellData.toCellSdk()?.let {
            SingleCellEnvironment(
                primaryCell = it
            )
        }

        // The location comes from the cell snapshot, not from a separate column.
        override fun getLocation(): LocationReadable? = cellData.userLocation

        override fun getNetwork(): NetworkType = network

        override fun getWifiData(): WifiScanResult = wifiData

        override fun getConnection(): ConnectionType = connection

        override fun getDataConnectivity(): ConnectivityInfo = dataConnectivity

        override fun getDeviceSnapshot(): NetworkSnapshot3 = deviceSnapshot

        override fun getServiceState(): CellConnectionStatus = serviceState

        override fun getProcessStatusInfo(): ProcessStatusInfo = ProcessStatusInfo.UnknownStatus

        override fun getScreenState(): ScreenState = screenState

        override fun getMobility(): DetectedActivityType = mobility

        override fun getCallStatus(): CallStatus = callStatus

        override fun getDate(): WeplanDate = date

        override fun isDataSubscription(): Boolean = true

        override fun getSimConnectionStatus(): SimNetworkSnapshot = simConnectionStatus

        // Environment with exactly one cell: no fallback, no secondary cells and no neighbours.
        class SingleCellEnvironment(private val primaryCell: Cell<CellIdentity2, CellSignal2>) :
            CellEnvironment {
            override fun getPrimaryCell(): Cell<CellIdentity2, CellSignal2> = primaryCell

            override fun getPrimaryFallbackCell(): Cell<CellIdentity2, CellSignal2>? = null

            override fun getSecondaryCellList(): List<Cell<CellIdentity2, CellSignal2>> =
                emptyList()

            override fun getSecondaryNeighbourList(): List<Cell<CellIdentity2, CellSignal2>> =
                emptyList()
        }
    }

}
