package com.zalrobex.weplansdk

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.database.sdk.changes.WeplanSdkDatabaseChange
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.secondary.SecondaryCell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.data.sensor.generic.model.SensorEventInfo
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.IndoorEntity
import com.zalrobex.utils.date.WeplanDate
import com.j256.ormlite.support.ConnectionSource

class IndoorEntityDatabaseChange(
    connectionSource: ConnectionSource,
    database: SQLiteDatabase
) : WeplanSdkDatabaseChange.SnapshotEntityChange<DeviceSnapshot2, CellDataSource2, IndoorEntity>(connectionSource, database, IndoorEntityCreator) {
    /**
     * Column names must match the stored table. The date is rebuilt from timestamp plus timezone,
     * and the network from network plus coverage.
     */
    override fun Cursor.mapCursor(): CellDataSource2 {
        return IndoorSnapshot(
            subscriptionId = getIntValueColumn(this, "subscription_id"),
            sdkVersion = getIntColumn(this, "sdk_version"),
            sdkVersionName = getTextColumn(this, "sdk_version_name"),
            connection = getConnectionColumn(this, "connection"),
            mobility = getMobilityColumn(this, "mobility"),
            date = getDateColumns(this, "timestamp", "timezone"),
            network = getNetworkCoverageColumns(this, "network", "coverage"),
            wifiData = getWifiDataColumn(this, "wifi_data"),
            simConnectionStatus = getSimConnectionStatusColumn(this, "data_sim_connection_status"),
            dataConnectivity = getDataConnectivityColumn(this, "data_connectivity"),
            deviceSnapshot = getDeviceColumn(this, "device"),
            serviceState = getServiceStateColumn(this, "service_state"),
            cellSnapshot = getCellColumn(this, "cell_data"),
            batteryInfo = getEnumStringColumn(this, "battery"),
            ringerMode = getRingerModeColumn(this, "ringer_mode"),
            screenUsageInfo = getScreenColumn(this, "screen"),
            neighbouringCells = getSecondaryCellsColumn(this, "secondary_cells"),
            scanWifiList = getScanWifiDataColumn(this, "scan_wifi"),
            currentSensorStatus = getSensorEventsColumn(this, "sensor_status_list")
        )
    }

    /**
     * A single shared factory, handed to the base change, that returns a new IndoorEntity on every
     * call.
     */
    private object IndoorEntityCreator : () -> IndoorEntity {
        override fun invoke(): IndoorEntity =
            IndoorEntity()

    }

    /**
     * Values not stored in the row are filled below with fixed unknown or default values.
     */
    private class IndoorSnapshot(
        override val subscriptionId: Int,
        override val sdkVersion: Int,
        override val sdkVersionName: String,
        override val network: NetworkType,
        private val cellSnapshot: CellSnapshot,
        override val wifiData: WifiScanResult,
        override val connection: ConnectionType,
        override val dataConnectivity: ConnectivityInfo,
        override val deviceSnapshot: NetworkSnapshot3,
        override val serviceState: CellConnectionStatus,
        override val mobility: DetectedActivityType,
        override val date: WeplanDate,
        override val simConnectionStatus: SimNetworkSnapshot,
        override val batteryInfo: BatteryInfo,
        override val ringerMode: RingerMode,
        override val screenUsageInfo: DeviceEvent,
        override val neighbouringCells: List<SecondaryCell<CellData, CellSignal>>,
        override val scanWifiList: List<ScanWifiData>,
        override val currentSensorStatus: List<SensorEventInfo>
    ) : CellDataSource2 {

        override val callStatus: CallStatus
            get() = CallStatus.Unknown

        /**
         * Null when the cell snapshot cannot be converted. Only the primary cell is carried over.
         */
        override val cellEnvironment: CellEnvironment?
            get() = cellSnapshot.toCellSdk()?.let {
                PrimaryCellEnvironment(it)
            }
        /**
         * Location is read from the cell snapshot rather than from its own column.
         */
        override val location: LocationReadable
            get() = cellSnapshot.userLocation
        override val processStatusInfo: ProcessStatusInfo
            get() = ProcessStatusInfo.UnknownStatus.unknown
        override val screenState: ScreenState
            get() = ScreenState.UNKNOWN
        override val trigger: EventCategory
            get() = EventCategory.Unknown
        /**
         * Every restored row is treated as the data subscription.
         */
        override val isDataSubscription: Boolean
            get() = true

        /**
         * Has no fallback cell and empty secondary lists. Neighbour cells from the row stay in
         * neighbouringCells.
         */
        private class PrimaryCellEnvironment(
            override val primaryCell: Cell<CellIdentity2, CellSignal2>
        ) : CellEnvironment {
            override val primaryFallbackCell: Cell<CellIdentity2, CellSignal2>?
                get() = null
            override val secondaryCellList: List<Cell<CellIdentity2, CellSignal2>>
                get() = listOf()
            override val secondaryNeighbourList: List<Cell<CellIdentity2, CellSignal2>>
                get() = listOf()

        }
    }
}
