/*
 * Maps one row of app traffic for ORMLite and serves it as an AppTrafficSnapshot. invoke fills a
 * fresh instance from a cell snapshot and an app's usage before insert, and update adds later
 * traffic to a row. The getters turn the stored ints and JSON strings back into enums, a cell
 * identity and a SIM status. The private fields are the state all three share, and ORMLite reads
 * and sets them through the column names in Field.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AppTrafficSnapshot
import com.zalrobex.weplansdk.CellIdentity2
import com.zalrobex.weplansdk.CellIdentity2.CellIdentityFactory.deserializeToIdentity
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.ConnectionType
import com.zalrobex.weplansdk.NetworkEventBase
import com.zalrobex.weplansdk.NetworkType
import com.zalrobex.weplansdk.SignalRangeConfig
import com.zalrobex.weplansdk.SimNetworkSnapshot
import com.zalrobex.weplansdk.WifiConfig
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Row of the "app_cell_traffic" table: traffic of one app on one cell and connection type,
 * within one aggregation window and subscription.
 */
@DatabaseTable(tableName = "app_cell_traffic")
class AppCellTrafficEntity : AppTrafficSnapshot {

    /**
     * The data sources query by these same names, so renaming one changes both the table mapping
     * and those queries.
     */
    object Field {
        const val ID = "_id"
        const val TIMESTAMP = "timestamp"
        const val TIMEZONE = "timezone"
        const val GRANULARITY = "granularity"
        const val DURATION = "duration"
        const val APP_NAME = "app_name"
        const val APP_PACKAGE = "app_package"
        const val APP_UID = "app_uid"
        const val BYTES_IN = "bytes_in"
        const val BYTES_OUT = "bytes_out"
        const val CELL_ID = "cell_id"
        const val CELL_TYPE = "cell_type"
        const val CELL_IDENTITY = "cell_identity"
        const val CONNECTION_TYPE = "connection_type"
        const val NETWORK_TYPE = "network_type"
        const val COVERAGE_TYPE = "coverage_type"
        const val PROVIDER_IP_RANGE = "provider_ip_range"
        const val ID_IP_RANGE = "id_ip_range"
        const val IP_RANGE_START = "ip_range_start"
        const val IP_RANGE_END = "ip_range_end"
        const val SUBSCRIPTION_ID = "subscription_id"
        const val DATA_SIM_CONNECTION_STATUS = "data_sim_connection_status"
        const val SDK_VERSION = "sdk_version"
        const val SDK_VERSION_NAME = "sdk_version_name"
    }

    /**
     * Generated by the database on insert, so it is 0 until the row is stored.
     * allowGeneratedIdInsert lets a preset nonzero id be inserted as is.
     */
    @DatabaseField(columnName = Field.ID, allowGeneratedIdInsert = true, generatedId = true)
    var id: Int = 0
        private set

    /**
     * Millis of the datetime given to invoke. The data source matches on it exactly and uses it as
     * the range and order column.
     */
    @DatabaseField(columnName = Field.TIMESTAMP)
    private var timestamp: Long = 0

    /**
     * Paired with timestamp in getDateTime.
     */
    @DatabaseField(columnName = Field.TIMEZONE)
    private var timezone: String? = null

    @DatabaseField(columnName = Field.GRANULARITY)
    private var granularity: Int = 0

    /**
     * 0 after invoke; only update raises it.
     */
    @DatabaseField(columnName = Field.DURATION)
    private var duration: Long = 0

    @DatabaseField(columnName = Field.APP_NAME)
    private var appName: String = ""

    @DatabaseField(columnName = Field.APP_PACKAGE)
    private var appPackage: String = ""

    @DatabaseField(columnName = Field.APP_UID)
    private var appUid: Int = 0

    @DatabaseField(columnName = Field.BYTES_IN)
    private var bytesIn: Long = 0

    @DatabaseField(columnName = Field.BYTES_OUT)
    private var bytesOut: Long = 0

    /**
     * Stays 0 without cell data, which is the value the data source looks up in that case.
     */
    @DatabaseField(columnName = Field.CELL_ID)
    private var cellId: Long = 0

    @DatabaseField(columnName = Field.CELL_TYPE)
    private var cellType: Int = CellType.UNKNOWN.value

    /**
     * JSON of the cell identity, parsed back by cell type in getCellIdentity.
     */
    @DatabaseField(columnName = Field.CELL_IDENTITY)
    private var cellIdentity: String? = null

    @DatabaseField(columnName = Field.CONNECTION_TYPE)
    private var connectionType: Int = ConnectionType.UNKNOWN.value

    /**
     * Network and coverage types are stored apart and joined again by NetworkType.from in
     * getNetworkType.
     */
    @DatabaseField(columnName = Field.NETWORK_TYPE)
    private var networkType: Int = NetworkType.NETWORK_TYPE_UNKNOWN.value

    @DatabaseField(columnName = Field.COVERAGE_TYPE)
    private var coverageType: Int = NetworkType.NETWORK_TYPE_UNKNOWN.coverage.type

    /**
     * Holds the Wi-Fi provider name, set only through setProvider.
     */
    @DatabaseField(columnName = Field.PROVIDER_IP_RANGE)
    private var providerIpRange: String? = null

    @DatabaseField(columnName = Field.ID_IP_RANGE)
    private var idIpRange: Int = 0

    @DatabaseField(columnName = Field.IP_RANGE_START)
    private var ipRangeStart: String = ""

    @DatabaseField(columnName = Field.IP_RANGE_END)
    private var ipRangeEnd: String = ""

    @DatabaseField(columnName = Field.SUBSCRIPTION_ID)
    override var subscriptionId: Int = 0
        private set

    /**
     * JSON of the SIM connection status.
     */
    @DatabaseField(columnName = Field.DATA_SIM_CONNECTION_STATUS)
    private var dataSimConnectionStatus: String? = null

    @DatabaseField(columnName = Field.SDK_VERSION)
    override var sdkVersion: Int = 353
        private set

    @DatabaseField(columnName = Field.SDK_VERSION_NAME)
    override var sdkVersionName: String = "3.5.15"
        private set

    /**
     * Fills a new row from the cell snapshot and the app's consumption and returns this same
     * instance.
     */
    fun invoke(
        subscriptionId: Int,
        cellSnapshot: SignalRangeConfig,
        datetime: WeplanDate,
        appUsage: NetworkEventBase,
        bytesIn: Long,
        bytesOut: Long,
        granularity: Int
    ): AppCellTrafficEntity {
        this.subscriptionId = subscriptionId
        timestamp = datetime.millis
        timezone = datetime.toLocalDate().timezone
        this.granularity = granularity
        appName = appUsage.appName
        appPackage = appUsage.packageName
        appUid = appUsage.uid
        this.bytesIn = bytesIn
        this.bytesOut = bytesOut
        // With no cell data, cellId, cellType and cellIdentity keep 0, UNKNOWN and null.
        cellSnapshot.cellData?.let { cell ->
            cellId = cell.cellId
            cellType = cell.type.value
            cellIdentity = cell.identity?.toJsonString()
        }
        connectionType = cellSnapshot.connection.value
        networkType = cellSnapshot.network.value
        coverageType = cellSnapshot.network.coverage.type
        // Without Wi-Fi info the provider stays null.
        cellSnapshot.wifiInfo?.let { setProvider(it) }
        dataSimConnectionStatus = cellSnapshot.simConnectionStatus.toJsonString()
        // Returning this lets the call sit inside dao.create.
        return this
    }

    /**
     * Adds the new bytes and duration; provider info is only overwritten when the wifi data
     * carries it.
     */
    fun update(bytesIn: Long, bytesOut: Long, durationInMillis: Long, wifiInfo: WifiConfig?) {
        // Adds to the stored totals instead of replacing them. A row with 1000 bytes in holds 1500
        // after update(500, 200, 60000, null), with 200 more bytes out, 60000 ms more duration and
        // its provider unchanged.
        this.bytesIn += bytesIn
        this.bytesOut += bytesOut
        duration += durationInMillis
        wifiInfo?.let { setProvider(it) }
    }

    private fun setProvider(wifiInfo: WifiConfig) {
        // Without provider info the earlier provider name is kept, not cleared.
        if (wifiInfo.hasWifiProviderInfo()) {
            providerIpRange = wifiInfo.getWifiProviderName()
        }
    }

    override fun getDateTime(): WeplanDate = WeplanDate(timestamp, timezone)

    override fun getDuration(): Long = duration

    override fun getAppName(): String = appName

    override fun getAppPackage(): String = appPackage

    override fun getAppUid(): Int = appUid

    override fun getBytesIn(): Long = bytesIn

    override fun getBytesOut(): Long = bytesOut

    override fun getCellId(): Long = cellId

    override fun getProviderIpRange(): String? = providerIpRange

    /**
     * Turns the stored int back into a CellType; getCellIdentity uses the same result to parse the
     * JSON.
     */
    override fun getCellType(): CellType = CellType.fromValue(cellType)

    override fun getConnectionType(): ConnectionType = ConnectionType.fromValue(connectionType)

    override fun getGranularity(): Int = granularity

    override fun getIdIpRange(): Int = idIpRange

    override fun getIpRangeEnd(): String = ipRangeEnd

    override fun getIpRangeStart(): String = ipRangeStart

    override fun getNetworkType(): NetworkType = NetworkType.from(networkType, coverageType)

    /**
     * Null when no identity was stored. cellType and cellIdentity must be written together, as
     * invoke does, for the JSON to be parsed by the right type.
     */
    override fun getCellIdentity(): CellIdentity2? =
        cellIdentity?.let { getCellType().deserializeToIdentity(it) }

    /**
     * Falls back to the unknown snapshot when no status was stored.
     */
    override val simConnectionStatus: SimNetworkSnapshot
        get() = dataSimConnectionStatus?.let { SimNetworkSnapshot.deserialize(it) } ?: SimNetworkSnapshot.UnknownSimNetworkSnapshot

    /**
     * Rows carry no location, so they are never geo-referenced.
     */
    override val isGeoReferenced: Boolean
        get() = false
}
