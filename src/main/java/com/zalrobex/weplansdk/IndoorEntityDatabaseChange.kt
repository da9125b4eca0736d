/*
 * Supplies a SnapshotEntityChange with the two pieces it needs for indoor data: a factory for
 * empty IndoorEntity instances and a mapping from each cursor row to a CellDataSource2. Each row
 * is read column by column into an IndoorSnapshot. Values the row does not hold, such as call
 * status, process status, screen state and trigger, are fixed to unknown values. The cell
 * environment is rebuilt from the stored cell data alone.
 */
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

internal class IndoorEntityDatabaseChange(
    connectionSource: ConnectionSource,
    database: SQLiteDatabase
) : WeplanSdkDatabaseChange.SnapshotEntityChange<DeviceSnapshot2, CellDataSource2, IndoorEntity>(connectionSource, database, IndoorEntityCreator) {
    /**
     * Reads one row into a snapshot, looking up each column by name. A null wifi_data falls back
     * to UnknownWifiScanResult instead of failing.
     */
    override fun Cursor.mapCursor(): CellDataSource2 {
        return IndoorSnapshot(
            subscriptionId = getIntValueColumn("subscription_id"),
            sdkVersion = getIntColumn("sdk_version"),
            sdkVersionName = getTextColumn("sdk_version_name"),
            connection = getConnectionColumn("connection"),
            mobility = getMobilityColumn("mobility"),
            date = getDateColumns("timestamp", "timezone"),
            network = getNetworkCoverageColumns("network", "coverage"),
            wifiData = getWifiDataColumn("wifi_data") ?: WifiScanResult.UnknownWifiScanResult,
            simConnectionStatus = getSimConnectionStatusColumn("data_sim_connection_status"),
            dataConnectivity = getDataConnectivityColumn("data_connectivity"),
            // The "device" column is not read: the entity doesn't keep the device snapshot.
            deviceSnapshot = DeviceSnapshot.UnknownSnapshot,
            serviceState = getServiceStateColumn("service_state"),
            cellSnapshot = getCellColumn("cell_data"),
            batteryInfo = getEnumStringColumn("battery"),
            ringerMode = getRingerModeColumn("ringer_mode"),
            screenUsageInfo = getDeviceEventColumn("screen"),
            neighbouringCells = getSecondaryCellsColumn("secondary_cells"),
            scanWifiList = getScanWifiDataColumn("scan_wifi"),
            currentSensorStatus = getSensorEventsColumn("sensor_status_list")
        )
    }

    /**
     * Handed to the base class constructor; each invoke builds a new, empty IndoorEntity.
     */
    private object IndoorEntityCreator : () -> IndoorEntity {
        override fun invoke(): IndoorEntity =
            IndoorEntity()

    }

    /**
     * Holds the decoded columns; cellSnapshot stays private and is only exposed through
     * cellEnvironment and location.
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
        override val deviceSnapshot: DeviceSnapshot,
        override val serviceState: ServiceState2,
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

        /**
         * Call status, process status, screen state and trigger are not in the row, so each read
         * returns a fixed unknown value.
         */
        override val callStatus: CallStatus
            get() = CallStatus.Unknown

        /**
         * Null when the stored cell snapshot cannot be converted; otherwise the converted cell
         * becomes the only, primary cell.
         */
        override val cellEnvironment: CellEnvironment?
            get() = cellSnapshot.toCellSdk()?.let {
                // A cell read without a signal gets the empty signal, as CellSerializer reads it.
                PrimaryCellEnvironment(Cell.create(it.identity, it.signal ?: CellSignal2.EmptyCellSignal, it.getConnectionInfo()))
            }
        override val location: LocationReadable?
            get() = cellSnapshot.userLocation
        override val processStatusInfo: ProcessStatusInfo
            get() = ProcessStatusInfo.UnknownStatus
        override val screenState: ScreenState
            get() = ScreenState.UNKNOWN
        override val trigger: Trigger
            get() = Trigger.Unknown
        /**
         * Every restored snapshot reports itself as the data subscription.
         */
        override val isDataSubscription: Boolean
            get() = true

        /**
         * Environment with just a primary cell: no fallback cell and empty secondary and neighbour
         * lists, so the row's neighbouringCells are not part of it.
         */
        private class PrimaryCellEnvironment(
            override val primaryCell: Cell<CellIdentity2, CellSignal>
        ) : CellEnvironment {
            override val primaryFallbackCell: Cell<CellIdentity2, CellSignal>?
                get() = null
            override val secondaryCellList: List<Cell<CellIdentity2, CellSignal>>
                get() = listOf()
            override val secondaryNeighbourList: List<Cell<CellIdentity2, CellSignal>>
                get() = listOf()

        }
    }
}
