package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.kpi.network.devices.model.ConnectedDevice
import com.zalrobex.weplansdk.DataEventSource
import com.zalrobex.weplansdk.NetworkDeviceSnapshot
import com.zalrobex.weplansdk.NetworkTestConfig
import com.zalrobex.weplansdk.SimNetworkSnapshot
import com.zalrobex.weplansdk.WifiScanResult
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Row of the "network_devices" table. Each nested value is kept as JSON text and decoded on every
 * read.
 */
@DatabaseTable(tableName = "network_devices")
internal class NetworkDevicesEntity: SyncableEntity<NetworkDeviceSnapshot>(), DataEventSource {

    object Field {
        const val IP = "ip"
        const val WIFI_DATA = "wifi"
        const val LOCATION = "location"
        const val DEVICES = "devices"
        const val SETTINGS = "settings"
        const val DATA_SIM_CONNECTION_STATUS = "data_sim_connection_status"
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

    @DatabaseField(columnName = Field.DATA_SIM_CONNECTION_STATUS)
    private var dataSimConnectionStatus: String? = null

    /**
     * A null column reads back as an empty string.
     */
    override val ip: String
        get() = ipRaw ?: ""

    /**
     * A null or unparseable column falls back to UnknownWifiScanResult, so this getter never
     * yields null.
     */
    override val wifiData: WifiScanResult
        get() = WifiScanResult.fromString(wifiDataRaw)
            ?: WifiScanResult.UnknownWifiScanResult

    /**
     * Unlike the other entities, the location here is optional and may be null.
     */
    override val location: LocationReadable?
        get() = LocationReadable.parse(locationRaw)

    override val connectedDeviceList: List<ConnectedDevice>
        get() = ConnectedDevice.parse(devices)

    override val settings: NetworkTestConfig?
        get() = settingsRaw?.let { NetworkTestConfig.fromString(it) }

    /**
     * Location and settings may be null and are then stored as null columns. Wifi data, devices
     * and SIM status are always written.
     */
    override fun setCustomData(syncableInfo: NetworkDeviceSnapshot) {
        ipRaw = syncableInfo.ip
        wifiDataRaw = syncableInfo.wifiData.toJsonString()
        locationRaw = syncableInfo.location?.toJsonString()
        devices = ConnectedDevice.toJsonString(syncableInfo.connectedDeviceList)
        settingsRaw = syncableInfo.settings?.toJsonString()
        dataSimConnectionStatus = syncableInfo.simConnectionStatus.toJsonString()
    }

    /**
     * A null column reads back as UnknownSimNetworkSnapshot.
     */
    override val simConnectionStatus: SimNetworkSnapshot
        get() = dataSimConnectionStatus?.let { SimNetworkSnapshot.fromString(it) } ?: SimNetworkSnapshot.UnknownSimNetworkSnapshot
}
