/*
 * Migrates stored ping rows by reading each cursor row into a PingSnapshot, which serves as the
 * CellSubscription handed to the migration base class together with the PingEntity factory. The
 * ping_info column is read with a non-null assertion, so a row whose ping report reads as null
 * makes fromCursor throw. Values that the table does not hold are filled with fixed values. These
 * are an unknown trigger, subscription id 0, an unknown process status, an unknown device snapshot
 * and a data subscription flag that is always true. Cell environment and location are both derived
 * from the single stored cell snapshot.
 */
package com.zalrobex.weplansdk

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.database.sdk.changes.WeplanSdkDatabaseChange
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PingEntity
import com.zalrobex.utils.date.WeplanDate
import com.j256.ormlite.support.ConnectionSource

internal class PingDatabaseChange(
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
        sdkVersion = getIntColumn("sdk_version"),
        sdkVersionName = getTextColumn("sdk_version_name"),
        pingInfo = getPingReportColumn("ping_info")!!,
        network = getNetworkCoverageColumns("network", "coverage"),
        cellData = getCellColumn("cell_data"),
        wifiData = getWifiDataColumn("wifi_info") ?: WifiScanResult.UnknownWifiScanResult,
        connection = getConnectionColumn("connection"),
        dataConnectivity = getDataConnectivityColumn("data_connectivity"),
        // The "device" column is not read: the entity doesn't keep the device snapshot.
        deviceSnapshot = DeviceSnapshot.UnknownSnapshot,
        serviceState = getServiceStateColumn("service_state"),
        screenState = getPowerStateColumn("screen_state"),
        mobility = getMobilityColumn("mobility_status"),
        callStatus = getIntEnumColumn("call_state"),
        date = getDateColumns("timestamp", "timezone"),
        simConnectionStatus = getSimConnectionStatusColumn("data_sim_connection_status"),
    )

    // This implementation is immutable and reads from the cursor only once. The derived properties
    // rebuild their value on every access from cellData.
    private class PingSnapshot(
        override val sdkVersion: Int,
        override val sdkVersionName: String,
        override val pingInfo: PingReport,
        override val network: NetworkType,
        private val cellData: CellSnapshot,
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

    ) : CellSubscription {
        // A migrated row carries no trigger, so every snapshot reports Unknown.
        override val trigger: Trigger get() = Trigger.Unknown

        // Zero is used for every row because the table stores no subscription id.
        override val subscriptionId: Int get() = 0

        // Null when cellData gives no cell. Otherwise the environment holds only that cell, as
        // primary. A cell read without a signal gets the empty signal, as CellSerializer reads it.
        override val cellEnvironment: CellEnvironment? get() = cellData.toCellSdk()?.let {
            SingleCellEnvironment(
                primaryCell = Cell.create(it.identity, it.signal ?: CellSignal2.EmptyCellSignal, it.getConnectionInfo())
            )
        }

        // This is taken from the same cell snapshot as the environment, so it may be present even
        // when cellEnvironment is null.
        override val location: LocationReadable? get() = cellData.userLocation

        override val processStatusInfo: ProcessStatusInfo get() = ProcessStatusInfo.UnknownStatus

        // This is fixed to true for every migrated ping.
        override val isDataSubscription: Boolean get() = true

        // This environment holds exactly one cell. The fallback is always null and both secondary
        // lists are always empty.
        class SingleCellEnvironment(override val primaryCell: Cell<CellIdentity2, CellSignal>) :
            CellEnvironment {
            override val primaryFallbackCell: Cell<CellIdentity2, CellSignal>? get() = null

            override val secondaryCellList: List<Cell<CellIdentity2, CellSignal>>
                get() = emptyList()

            override val secondaryNeighbourList: List<Cell<CellIdentity2, CellSignal>>
                get() = emptyList()
        }
    }

}
