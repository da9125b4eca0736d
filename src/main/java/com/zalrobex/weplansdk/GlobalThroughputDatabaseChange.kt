/*
 * Rebuilds stored global throughput rows as read-only snapshots for a database change step. The
 * base class gets a factory that makes empty GlobalThroughputEntity objects. mapCursor reads each
 * column of the cursor's current row through typed cursor helpers and puts a fallback value
 * wherever wifi data, settings or the foreground package name come back null. It wraps the results
 * in GlobalThroughputSnapshot. That snapshot answers fixed unknown values for fields with no
 * stored column, and it derives location and cell environment from the stored cell snapshot.
 */
package com.zalrobex.weplansdk

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.database.sdk.changes.WeplanSdkDatabaseChange
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.GlobalThroughputEntity
import com.zalrobex.utils.date.WeplanDate
import com.j256.ormlite.support.ConnectionSource

/**
 * The type arguments bind this change to TrafficSessionStat snapshots, CellDataSnapshot data and
 * GlobalThroughputEntity rows, the same pairing GlobalThroughputEventType declares; the connection
 * source and open database are passed straight to the base class.
 */
internal class GlobalThroughputDatabaseChange(connectionSource: ConnectionSource, database: SQLiteDatabase) :
    WeplanSdkDatabaseChange.EventEntityChange<TrafficSessionStat, CellDataSnapshot, GlobalThroughputEntity>(
        connectionSource,
        database,
        GlobalThroughputEntityFactory
    ) {

    /**
     * Singleton handed to the base constructor; each invocation returns a new, empty
     * GlobalThroughputEntity rather than a shared instance.
     */
    private object GlobalThroughputEntityFactory : () -> GlobalThroughputEntity {
        override fun invoke(): GlobalThroughputEntity = GlobalThroughputEntity()
    }

    /**
     * Maps only the row the cursor currently points at and never moves the cursor, so the caller
     * is responsible for iterating.
     */
    override fun mapCursor(cursor: Cursor): CellDataSnapshot {
        // bytes, duration and foreground_package_name are read by column index directly, while the
        // other columns go through typed helpers; null wifi_data becomes UnknownWifiScanResult,
        // null settings become DefaultThroughputSettings and a null package name becomes an empty
        // string via orEmpty.
        return GlobalThroughputSnapshot(
            sdkVersion = cursor.getIntColumn("sdk_version"),
            sdkVersionName = cursor.getTextColumn("sdk_version_name"),
            connection = cursor.getConnectionColumn("connection"),
            mobility = cursor.getMobilityColumn("mobility"),
            date = cursor.getDateColumns("timestamp", "timezone"),
            network = cursor.getNetworkCoverageColumns("network", "coverage"),
            wifiData = cursor.getWifiDataColumn("wifi_data") ?: WifiScanResult.UnknownWifiScanResult,
            simConnectionStatus = cursor.getSimConnectionStatusColumn("data_sim_connection_status"),
            dataConnectivity = cursor.getDataConnectivityColumn("data_connectivity"),
            // The "device" column is not read: the entity doesn't keep the device snapshot.
            deviceSnapshot = DeviceSnapshot.UnknownSnapshot,
            serviceState = cursor.getServiceStateColumn("service_state"),
            cellData = cursor.getCellColumn("cell_data"),
            bytes = cursor.getLong(cursor.getColumnIndex("bytes")),
            durationInMillis = cursor.getLong(cursor.getColumnIndex("duration")),
            type = cursor.getDirectionColumn("type"),
            settings = cursor.getThroughputSettingsColumn("settings") ?: ThroughputSettings.DefaultThroughputSettings,
            sessionStats = cursor.getThroughputSessionStatsColumn("sesion_stats"),
            foregroundPackageName = cursor.getNullableStringByIndex(cursor.getColumnIndex("foreground_package_name")).orEmpty()
        )
    }

    /**
     * Immutable CellDataSnapshot built from one row; cellData is kept private and is used only to
     * derive location and cellEnvironment, not exposed directly.
     */
    class GlobalThroughputSnapshot(override val sdkVersion: Int,
                                   override val sdkVersionName: String,
                                   override val network: NetworkType,
                                   override val durationInMillis: Long,
                                   override val bytes: Long,
                                   override val type: TrafficSessionStat.Direction,
                                   override val settings: ThroughputSettings,
                                   override val sessionStats: ThroughputSessionStats?,
                                   override val foregroundPackageName: String,
                                   private val cellData: CellSnapshot,
                                   override val wifiData: WifiScanResult,
                                   override val connection: ConnectionType,
                                   override val dataConnectivity: ConnectivityInfo,
                                   override val deviceSnapshot: DeviceSnapshot,
                                   override val serviceState: ServiceState2,
                                   override val mobility: DetectedActivityType,
                                   override val date: WeplanDate,
                                   override val simConnectionStatus: SimNetworkSnapshot
    ) : CellDataSnapshot {

        /**
         * mapCursor reads no trigger, call status or process status, so these getters return their
         * Unknown values on every read.
         */
        override val trigger: Trigger
            get() = Trigger.Unknown
        override val callStatus: CallStatus
            get() = CallStatus.Unknown
        override val processStatusInfo: ProcessStatusInfo
            get() = ProcessStatusInfo.UnknownStatus
        /**
         * Location is not stored in its own column; it is taken from the cell snapshot's user
         * location.
         */
        override val location: LocationReadable?
            get() = cellData.userLocation
        /**
         * No per-interval byte breakdown is stored, so the histogram is always empty.
         */
        override val bytesHistogram: List<Long>
            get() = emptyList()
        /**
         * Returns null when the stored cell snapshot can't be converted by toCellSdk; otherwise
         * builds a new Cell from its identity, signal and connection info and wraps it as the only
         * cell of the environment.
         */
        override val cellEnvironment: CellEnvironment?
            get() {
                val cell = cellData.toCellSdk() ?: return null
                // A cell read without a signal gets the empty signal, as CellSerializer reads it.
                return GlobalThroughputCellEnvironment(
                    Cell.create(cell.identity, cell.signal ?: CellSignal2.EmptyCellSignal, cell.getConnectionInfo())
                )
            }
        /**
         * Fixed subscription id 0 and unknown screen state, since mapCursor reads no value for
         * either.
         */
        override val subscriptionId: Int
            get() = 0
        override val screenState: ScreenState
            get() = ScreenState.UNKNOWN

        /**
         * Restates the interface's default implementation unchanged.
         */
        override val cellSdk: Cell<CellIdentity2, CellSignal>?
            get() = super.cellSdk

        /**
         * Every row rebuilt here is treated as belonging to the data subscription.
         */
        override val isDataSubscription: Boolean
            get() = true

        /**
         * Also defers to the interface's default implementation.
         */
        override val isGeoReferenced: Boolean
            get() = super.isGeoReferenced

        /**
         * Environment holding just the rebuilt primary cell: no fallback cell and empty secondary
         * and neighbour lists.
         */
        private class GlobalThroughputCellEnvironment(private val cell: Cell<CellIdentity2, CellSignal>): CellEnvironment {
            override val primaryCell: Cell<CellIdentity2, CellSignal>
                get() = cell
            override val primaryFallbackCell: Cell<CellIdentity2, CellSignal>?
                get() = null
            override val secondaryCellList: List<Cell<CellIdentity2, CellSignal>>
                get() = emptyList()
            override val secondaryNeighbourList: List<Cell<CellIdentity2, CellSignal>>
                get() = emptyList()
        }
    }
}
