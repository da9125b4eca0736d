/*
 * Converts stored location-cell rows into LocationCellSnapshot objects during an entity migration.
 * The base class receives the connection source, the database and a factory for empty
 * LocationCellEntity instances. fromCursor runs as an extension on a cursor positioned on one row
 * and reads each column by name.
 */
package com.zalrobex.weplansdk

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.database.sdk.changes.WeplanSdkDatabaseChange
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationCellEntity
import com.j256.ormlite.support.ConnectionSource

internal class LocationCellCursorMapper(
    connectionSource: ConnectionSource,
    database: SQLiteDatabase
) : WeplanSdkDatabaseChange.EntityMigration<CellLocationSnapshot, CellProvider, LocationCellEntity>(
    connectionSource,
    database,
    { LocationCellEntity() }) {

    // A null location column throws NullPointerException and aborts mapping of that row. A null
    // wifi value becomes UnknownWifiScanResult. A null geohash is accepted here, but it makes the
    // snapshot's geohash getter throw when read.
    @Suppress("LongMethod")
    override fun Cursor.fromCursor(): CellProvider {
        return LocationCellSnapshot(
            sdkVersion = getIntColumn("sdk_version"),
            sdkVersionName = getTextColumn("sdk_version_name"),
            geohash = getString(getColumnIndex("geohash")),
            isRealTimeCell = getBooleanByIndex(getColumnIndex("is_real_time_cell")),
            latestCarrierCell = getCellObjectColumn("latest_carrier_cell"),
            currentSecondaryCells = getSecondaryCellsColumn("secondary_cells"),
            currentCell = getCellObjectColumn("current_cell"),
            location = getLocationColumn("location")!!,
            wifiData = getWifiDataColumn("wifi") ?: WifiScanResult.UnknownWifiScanResult,
            connection = getConnectionColumn("connection"),
            dataConnectivity = getDataConnectivityColumn("data_connectivity"),
            // The "device" column is not read: the entity doesn't keep the device snapshot.
            deviceSnapshot = DeviceSnapshot.UnknownSnapshot,
            serviceState = getServiceStateColumn("service_state"),
            screenState = getPowerStateColumn("screen"),
            mobility = getMobilityColumn("mobility"),
            callStatus = getIntEnumColumn("call_status"),
            date = getDateColumns("timestamp", "timezone"),
            simConnectionStatus = getSimConnectionStatusColumn("data_sim_connection_status")
        )
    }
}
