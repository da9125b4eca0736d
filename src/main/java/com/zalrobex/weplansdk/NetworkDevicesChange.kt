/*
 * Migrates rows of the network devices table by reading each cursor row into an immutable
 * snapshot. The snapshot is handed to the base CursorMigration together with a factory for empty
 * NetworkDevicesEntity objects. Every column is read by name through the base class helpers. Wifi
 * data is the only field given a fallback, and the IP must be present. The private snapshot class
 * implements DataEventSource: some fields are exposed as overridden properties, the rest through
 * getters.
 */
package com.zalrobex.weplansdk

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.database.sdk.changes.WeplanSdkDatabaseChange
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.kpi.network.devices.model.ConnectedDevice
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.NetworkDevicesEntity
import com.zalrobex.utils.date.WeplanDate
import com.j256.ormlite.support.ConnectionSource

internal class NetworkDevicesChange(
    connectionSource: ConnectionSource,
    database: SQLiteDatabase
) : WeplanSdkDatabaseChange.CursorMigration<NetworkDeviceSnapshot, DataEventSource, NetworkDevicesEntity>(
    connectionSource, database, { NetworkDevicesEntity() }
) {

    // Location may be null. Missing wifi data becomes UnknownWifiScanResult, so the snapshot never
    // holds null wifi data.
    override fun Cursor.mapCursor(): DataEventSource {
        val subscriptionId = getIntValueColumn("subscription_id")
        val sdkVersion = getIntColumn("sdk_version")
        val sdkVersionName = getTextColumn("sdk_version_name")
        // The mobility column is read but not part of the snapshot
        getMobilityColumn("mobility")
        // The date is built from the timestamp and timezone columns together.
        val date = getDateColumns("timestamp", "timezone")
        val location = getLocationColumn("location")
        val wifiData = getWifiDataColumn("wifi_data") ?: WifiScanResult.UnknownWifiScanResult
        val simConnectionStatus = getSimConnectionStatusColumn("data_sim_connection_status")
        val settings = getNetworkTestConfigColumn("settings")
        val connectedDeviceList = getConnectedDevicesColumn("devices")
        // Uses the non-null accessor, so getIp always returns a String.
        val ip = getNonNullStringColumn("ip")
        return NetworkDevicesSnapshot(
            subscriptionId = subscriptionId,
            sdkVersion = sdkVersion,
            sdkVersionName = sdkVersionName,
            location = location,
            wifiData = wifiData,
            date = date,
            simConnectionStatus = simConnectionStatus,
            ip = ip,
            settings = settings,
            connectedDeviceList = connectedDeviceList
        )
    }

    // Values are fixed at construction. Location is the only nullable field.
    private class NetworkDevicesSnapshot(
        override val subscriptionId: Int,
        override val sdkVersion: Int,
        override val sdkVersionName: String,
        private val location: LocationReadable?,
        private val wifiData: WifiScanResult,
        override val date: WeplanDate,
        override val simConnectionStatus: SimNetworkSnapshot,
        private val ip: String,
        private val settings: NetworkTestConfig,
        private val connectedDeviceList: List<ConnectedDevice>
    ) : DataEventSource {
        override fun getLocation(): LocationReadable? = location
        override fun getWifiData(): WifiScanResult = wifiData
        override fun getIp(): String = ip
        override fun getSettings(): NetworkTestConfig = settings
        override fun getConnectedDeviceList(): List<ConnectedDevice> = connectedDeviceList
    }

}
