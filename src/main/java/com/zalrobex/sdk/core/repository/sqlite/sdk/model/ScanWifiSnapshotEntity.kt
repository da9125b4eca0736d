/*
 * Persists one Wi-Fi scan snapshot in the scan_wifi table and reads it back as a WifiScanSnapshot.
 * The entity is itself a function: invoking it with a subscription id and a snapshot copies every
 * field into columns, mostly as JSON or readable names, and returns the same instance for saving.
 * The properties rebuild the snapshot from those columns on each read. They all share one lazily
 * created WifiData serializer.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.DetectedActivityType
import com.zalrobex.weplansdk.IdentifiableEntity
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.SimNetworkSnapshot
import com.zalrobex.weplansdk.WifiData
import com.zalrobex.weplansdk.WifiScanSnapshot
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import kotlin.math.max

@DatabaseTable(tableName = "scan_wifi")
internal class ScanWifiSnapshotEntity : IdentifiableEntity, (Int, WifiScanSnapshot) -> ScanWifiSnapshotEntity {

    /**
     * ORMLite lets the database generate this id. allowGeneratedIdInsert also lets an entity that
     * already carries an id be inserted with that id.
     */
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true, columnName = Field.ID)
    override var id: Int = 0
        private set

    @DatabaseField(columnName = Field.MOBILITY)
    private var mobilityRaw: String? = null

    @DatabaseField(columnName = Field.WIFI_DATA)
    private var wifiDataRaw: String? = null

    @DatabaseField(columnName = Field.SCAN_WIFI_DATA)
    private var scanWifiListRaw: String? = null

    @DatabaseField(columnName = Field.TOTAL_WIFI_COUNT)
    private var totalWifiCountRaw: Int = 0

    @DatabaseField(columnName = Field.LOCATION)
    private var locationRaw: String? = null

    @DatabaseField(columnName = Field.DATA_SIM_CONNECTION_STATUS)
    private var dataSimConnectionStatus: String? = null

    @DatabaseField(columnName = Field.TIMESTAMP)
    private var timestamp: Long = 0

    @DatabaseField(columnName = Field.TIMEZONE)
    private var timezone: String? = null

    /**
     * invoke writes this local date text, but the date property never reads it and is rebuilt from
     * timestamp and timezone instead.
     */
    @DatabaseField(columnName = Field.DATE)
    private var dateRaw: String? = null

    @DatabaseField(columnName = Field.SUBSCRIPTION_ID)
    override var subscriptionId: Int = 0
        private set

    @DatabaseField(columnName = Field.SDK_VERSION)
    override var sdkVersion: Int = 353
        private set

    @DatabaseField(columnName = Field.SDK_VERSION_NAME)
    override var sdkVersionName: String = "3.5.15"
        private set

    /**
     * Changes this entity and returns it, so ScanWifiSnapshotEntity()(id, snapshot) yields a row
     * ready to insert. Calling it on an existing entity overwrites the copied fields but keeps the
     * id.
     */
    override fun invoke(subscriptionId: Int, pingInfo: WifiScanSnapshot): ScanWifiSnapshotEntity {
        this.subscriptionId = subscriptionId
        this.dateRaw = pingInfo.date.toLocalDate().toString()
        this.timestamp = pingInfo.date.millis
        this.timezone = pingInfo.date.toLocalDate().timezone
        this.wifiDataRaw = pingInfo.wifiData?.let { wifiDataSerializer.toJson(it) }
        this.scanWifiListRaw = ScanWifiData.toJsonString(pingInfo.scanWifiList)
        this.locationRaw = pingInfo.location?.toJsonString()
        this.mobilityRaw = pingInfo.mobilityStatus.readableName
        this.totalWifiCountRaw = pingInfo.totalWifiCount
        this.dataSimConnectionStatus = pingInfo.simConnectionStatus.toJsonString()
        return this
    }

    override val date: WeplanDate
        get() = WeplanDate(timestamp, timezone)

    override val location: LocationReadable?
        get() = locationRaw?.let { LocationReadable.parse(it) }

    override val mobilityStatus: DetectedActivityType
        get() = mobilityRaw?.let { DetectedActivityType.fromReadableName(it) } ?: DetectedActivityType.UNKNOWN

    /**
     * The !! requires the column to be non-null; otherwise it throws NullPointerException. The
     * list is parsed again on every access.
     */
    override val scanWifiList: List<ScanWifiData>
        get() = ScanWifiData.parse(scanWifiListRaw!!)

    /**
     * A null column reads back as the unknown SIM network snapshot.
     */
    override val simConnectionStatus: SimNetworkSnapshot
        get() = dataSimConnectionStatus?.let { SimNetworkSnapshot.deserialize(it) } ?: SimNetworkSnapshot.UnknownSimNetworkSnapshot

    /**
     * Takes the larger of the stored count and the parsed list size. For example, a stored 3 with
     * 5 parsed entries gives 5, while a stored 12 with 5 entries gives 12. Each read also parses
     * the list again.
     */
    override val totalWifiCount: Int
        get() = max(totalWifiCountRaw, scanWifiList.size)

    override val wifiData: WifiData?
        get() = wifiDataRaw?.let { wifiDataSerializer.fromJson(it) }

    override val isGeoReferenced: Boolean
        get() = IdentifiableEntity.IdentifiableHelper.isGeoReferenced(this)

    fun toJsonString(): String {
        return IdentifiableEntity.IdentifiableHelper.toJsonString(this)
    }

    private companion object {
        /**
         * Created on first use and shared by every instance through the companion object.
         */
        val wifiDataSerializer by lazy { SerializerFactory.createSerializer(WifiData::class.java) }
    }

    internal object Field {
        const val ID = "_id"
        const val DATE = "date"
        const val TIMESTAMP = "timestamp"
        const val TIMEZONE = "timezone"
        const val MOBILITY = "mobility"
        const val WIFI_DATA = "wifi_data"
        const val SCAN_WIFI_DATA = "scan_wifi_data"
        const val TOTAL_WIFI_COUNT = "total_wifi"
        const val LOCATION = "location"
        const val DATA_SIM_CONNECTION_STATUS = "data_sim_connection_status"
        const val SUBSCRIPTION_ID: String = "subscriptionId"
        const val SDK_VERSION = "sdk_version"
        const val SDK_VERSION_NAME = "sdk_version_name"
    }
}
