package com.zalrobex.weplansdk

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.database.sdk.changes.WeplanSdkDatabaseChange
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationCellEntity
import com.j256.ormlite.support.ConnectionSource

/**
 * Rebuilds snapshots from rows of a previous table layout during a database migration.
 */
internal class LocationCellCursorMapper(
    connectionSource: ConnectionSource,
    database: SQLiteDatabase
) : WeplanSdkDatabaseChange.EntityMigration<CellLocationSnapshot, CellProvider, LocationCellEntity>(
    connectionSource,
    database,
    { LocationCellEntity() }) {

    @Suppress("LongMethod")
    override fun map(cursor: Cursor): CellProvider {
        return LocationCellSnapshot(
            sdkVersion = getIntColumn(cursor, "sdk_version"),
            sdkVersionName = getTextColumn(cursor, "sdk_version_name"),
            geohash = cursor.getString(cursor.getColumnIndex("geohash")),
            isRealTimeCell = getBooleanByIndex(cursor, cursor.getColumnIndex("is_real_time_cell")),
            latestCarrierCell = getCellObjectColumn(cursor, "latest_carrier_cell"),
            currentSecondaryCells = getSecondaryCellsColumn(cursor, "secondary_cells"),
            currentCell = getCellObjectColumn(cursor, "current_cell"),
            location = getLocationColumn(cursor, "location")!!,
            wifiData = getWifiDataColumn(cursor, "wifi"),
            connection = getConnectionColumn(cursor, "connection"),
            dataConnectivity = getDataConnectivityColumn(cursor, "data_connectivity"),
            deviceSnapshot = getDeviceSnapshotColumn(cursor, "device"),
            serviceState = getServiceStateColumn(cursor, "service_state"),
            screenState = getScreenStateColumn(cursor, "screen"),
            mobility = getMobilityColumn(cursor, "mobility"),
            callStatus = getIntEnumColumn(cursor, "call_status"),
            date = getDateColumns(cursor, "timestamp", "timezone"),
            simConnectionStatus = getSimConnectionStatusColumn(cursor, "data_sim_connection_status")
        )
    }
}
