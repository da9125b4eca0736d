/*
 * Stores a network-devices snapshot as a row in the network_devices table and exposes it again as
 * a DataEventSource. setCustomData turns the IP, wifi scan, optional location, connected devices
 * and test settings into strings. Each getter parses its column on demand. The IP, wifi and
 * settings getters fall back to an empty string, an unknown scan or a default config, while
 * location may come back null.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.kpi.network.devices.model.ConnectedDevice
import com.zalrobex.weplansdk.DataEventSource
import com.zalrobex.weplansdk.NetworkDeviceSnapshot
import com.zalrobex.weplansdk.NetworkTestConfig
import com.zalrobex.weplansdk.WifiScanResult
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "network_devices")
internal class NetworkDevicesEntity: SyncableEntity<NetworkDeviceSnapshot>(), DataEventSource {

    object Field {
        const val IP = "ip"
        const val WIFI_DATA = "wifi"
        const val LOCATION = "location"
        const val DEVICES = "devices"
        const val SETTINGS = "settings"
    }

    @DatabaseField(columnName = Field.IP)
    private var ipRaw: String? = null

    @DatabaseField(columnName = Field.WIFI_DATA)
    private var wifiDataRaw: String? = null

    @DatabaseField(columnName = Field.LOCATION)
    private var locationRaw: String? = null

    @DatabaseField(columnName = Field.DEVICES)
    private var devices: String? = null

    @DatabaseField(columnName = Field.SETTINGS)
    private var settingsRaw: String? = null

    /**
     * A null IP column reads as an empty string.
     */
    override fun getIp(): String = ipRaw ?: ""

    /**
     * Whenever fromJson returns null, this yields UnknownWifiScanResult, so callers never receive
     * null.
     */
    override fun getWifiData(): WifiScanResult = WifiScanResult.fromJson(wifiDataRaw)
            ?: WifiScanResult.UnknownWifiScanResult

    /**
     * Unlike the other getters, this one has no fallback: when parse returns null, the caller gets
     * null.
     */
    override fun getLocation(): LocationReadable? = LocationReadable.parse(locationRaw)

    /**
     * The stored string is handed straight to ConnectedDevice.parse, with no fallback of its own.
     */
    override fun getConnectedDeviceList(): List<ConnectedDevice> = ConnectedDevice.parse(devices)

    /**
     * Whenever fromJson returns null, this yields DefaultNetworkTestConfig.
     */
    override fun getSettings(): NetworkTestConfig =
        NetworkTestConfig.fromJson(settingsRaw) ?: NetworkTestConfig.DefaultNetworkTestConfig

    /**
     * Location may be null and is then stored as a null column. Wifi data, devices and settings
     * are always written; the SIM status is written by SyncableEntity into the same column.
     */
    override fun setCustomData(syncableInfo: NetworkDeviceSnapshot) {
        ipRaw = syncableInfo.getIp()
        wifiDataRaw = syncableInfo.getWifiData().toJsonString()
        locationRaw = syncableInfo.getLocation()?.toJsonString()
        // The device list is serialized through ConnectedDevice, matching the
        // ConnectedDevice.parse call used when reading.
        devices = ConnectedDevice.toJsonString(syncableInfo.getConnectedDeviceList())
        settingsRaw = syncableInfo.getSettings().toJsonString()
    }
}
