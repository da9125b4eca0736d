/*
 * Keeps per-app network usage for one aggregation window and subscription as an ORMLite row that
 * also implements AppUsageListener. invoke sets the key columns: window start, timezone,
 * granularity and subscription. Each later updateData call overwrites the app identity, mnc and
 * SIM status, and adds downloaded and uploaded bytes to the bucket of the network in use. The
 * getters rebuild the date and SIM status from the raw columns and use unknown values when those
 * columns are null.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AppUsageRepository
import com.zalrobex.weplansdk.CoverageType
import com.zalrobex.weplansdk.NetworkEventBase
import com.zalrobex.weplansdk.SdkSubscription
import com.zalrobex.weplansdk.SignalRangeConfig
import com.zalrobex.weplansdk.SimNetworkSnapshot
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Row of the "app_usage" table: use of one app within one aggregation window and subscription,
 * split by the network it happened on (2G, 3G, 4G, wifi, unknown).
 */
@DatabaseTable(tableName = "app_usage")
class AppUsageEntity : AppUsageRepository.AppUsageListener {

    /**
     * Column names used by the DatabaseField annotations below; changing a value points ORMLite at
     * a different column, so rows already stored under the old name would no longer be read into
     * that field.
     */
    object Field {
        const val ID = "_id"
        const val TIMESTAMP = "timestamp"
        const val TIMEZONE = "timezone"
        const val GRANULARITY = "granularity"
        const val SUBSCRIPTION_ID = "subscription_id"
        const val APP_NAME = "app_name"
        const val PACKAGE_NAME = "package_name"
        const val UID = "uid"
        const val LAUNCHES_2G = "launches_2g"
        const val LAUNCHES_3G = "launches_3g"
        const val LAUNCHES_4G = "launches_4g"
        const val LAUNCHES_WIFI = "launches_wifi"
        const val LAUNCHES_UNKNOWN = "launches_unknown"
        const val TIME_2G = "time_usage_2g"
        const val TIME_3G = "time_usage_3g"
        const val TIME_4G = "time_usage_4g"
        const val TIME_WIFI = "time_usage_wifi"
        const val TIME_UNKNOWN = "time_usage_unknown"
        const val BYTES_IN_2G = "bytes_in_2g"
        const val BYTES_IN_3G = "bytes_in_3g"
        const val BYTES_IN_4G = "bytes_in_4g"
        const val BYTES_IN_WIFI = "bytes_in_wifi"
        const val BYTES_IN_UNKNOWN = "bytes_in_unknown"
        const val BYTES_OUT_2G = "bytes_out_2g"
        const val BYTES_OUT_3G = "bytes_out_3g"
        const val BYTES_OUT_4G = "bytes_out_4g"
        const val BYTES_OUT_WIFI = "bytes_out_wifi"
        const val BYTES_OUT_UNKNOWN = "bytes_out_unknown"
        const val MNC = "mnc"
        const val PROVIDER_IP_RANGE = "provider_ip_range"
        const val ID_IP_RANGE = "id_ip_range"
        const val IP_RANGE_START = "ip_range_start"
        const val IP_RANGE_END = "ip_range_end"
        const val USAGE_STATS_PERMISSION = "usage_stats_permission"
        const val DATA_SIM_CONNECTION_STATUS = "data_sim_connection_status"
        const val SDK_VERSION = "sdk_version"
        const val SDK_VERSION_NAME = "sdk_version_name"
    }

    /**
     * ORMLite generates the id on insert when it is left at 0; allowGeneratedIdInsert also lets a
     * row be inserted with an id that is already set.
     */
    @DatabaseField(columnName = Field.ID, allowGeneratedIdInsert = true, generatedId = true)
    var id: Int = 0
        private set

    /**
     * Window start in epoch milliseconds; datetime combines it with timezone, and invoke writes
     * the two together.
     */
    @DatabaseField(columnName = Field.TIMESTAMP)
    private var timestamp: Long = 0

    @DatabaseField(columnName = Field.TIMEZONE)
    private var timezone: String? = null

    @DatabaseField(columnName = Field.GRANULARITY)
    override var granularity: Int = 0
        private set

    @DatabaseField(columnName = Field.SUBSCRIPTION_ID)
    override var subscriptionId: Int = 0
        private set

    /**
     * Overwritten on every updateData call, so the row keeps the identity from the latest usage
     * event; updateData does not compare it with the app already stored.
     */
    @DatabaseField(columnName = Field.APP_NAME)
    override var appName: String = ""
        private set

    @DatabaseField(columnName = Field.PACKAGE_NAME)
    override var packageName: String = ""
        private set

    @DatabaseField(columnName = Field.UID)
    override var uid: Int = 0
        private set

    /**
     * updateData never changes the launch counts or the time-usage totals below; it accumulates
     * only bytes.
     */
    @DatabaseField(columnName = Field.LAUNCHES_2G)
    override var launches2G: Int = 0
        private set

    @DatabaseField(columnName = Field.LAUNCHES_3G)
    override var launches3G: Int = 0
        private set

    @DatabaseField(columnName = Field.LAUNCHES_4G)
    override var launches4G: Int = 0
        private set

    @DatabaseField(columnName = Field.LAUNCHES_WIFI)
    override var launchesWifi: Int = 0
        private set

    @DatabaseField(columnName = Field.LAUNCHES_UNKNOWN)
    override var launchesUnknown: Int = 0
        private set

    @DatabaseField(columnName = Field.TIME_2G)
    override var timeUsage2GInMillis: Long = 0
        private set

    @DatabaseField(columnName = Field.TIME_3G)
    override var timeUsage3GInMillis: Long = 0
        private set

    @DatabaseField(columnName = Field.TIME_4G)
    override var timeUsage4GInMillis: Long = 0
        private set

    @DatabaseField(columnName = Field.TIME_WIFI)
    override var timeUsageWifiInMillis: Long = 0
        private set

    @DatabaseField(columnName = Field.TIME_UNKNOWN)
    override var timeUsageUnknownInMillis: Long = 0
        private set

    /**
     * Bytes buckets: each updateData call adds to exactly one in bucket and one out bucket, chosen
     * by the network in the cell snapshot.
     */
    @DatabaseField(columnName = Field.BYTES_IN_2G)
    override var bytesIn2G: Long = 0
        private set

    @DatabaseField(columnName = Field.BYTES_IN_3G)
    override var bytesIn3G: Long = 0
        private set

    @DatabaseField(columnName = Field.BYTES_IN_4G)
    override var bytesIn4G: Long = 0
        private set

    @DatabaseField(columnName = Field.BYTES_IN_WIFI)
    override var bytesInWifi: Long = 0
        private set

    @DatabaseField(columnName = Field.BYTES_IN_UNKNOWN)
    override var bytesInUnknown: Long = 0
        private set

    @DatabaseField(columnName = Field.BYTES_OUT_2G)
    override var bytesOut2G: Long = 0
        private set

    @DatabaseField(columnName = Field.BYTES_OUT_3G)
    override var bytesOut3G: Long = 0
        private set

    @DatabaseField(columnName = Field.BYTES_OUT_4G)
    override var bytesOut4G: Long = 0
        private set

    @DatabaseField(columnName = Field.BYTES_OUT_WIFI)
    override var bytesOutWifi: Long = 0
        private set

    @DatabaseField(columnName = Field.BYTES_OUT_UNKNOWN)
    override var bytesOutUnknown: Long = 0
        private set

    /**
     * Replaced by the mnc passed to each updateData call, so the last call wins.
     */
    @DatabaseField(columnName = Field.MNC)
    override var mnc: Int = 0
        private set

    /**
     * Null until a wifi snapshot with provider info arrives; until then providerIpRange reports
     * "Unknown".
     */
    @DatabaseField(columnName = Field.PROVIDER_IP_RANGE)
    private var providerIpRangeRaw: String? = null

    @DatabaseField(columnName = Field.ID_IP_RANGE)
    override var idIpRange: Int = 0
        private set

    @DatabaseField(columnName = Field.IP_RANGE_START)
    override var ipRangeStart: String = ""
        private set

    @DatabaseField(columnName = Field.IP_RANGE_END)
    override var ipRangeEnd: String = ""
        private set

    @DatabaseField(columnName = Field.USAGE_STATS_PERMISSION)
    private var usageStatsPermission: Boolean = false

    /**
     * JSON of the SIM network snapshot from the latest updateData call, read back through
     * simConnectionStatus.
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
     * Rebuilt from the two stored columns on each access, so every read constructs a new
     * WeplanDate.
     */
    override val datetime: WeplanDate
        get() = WeplanDate(timestamp, timezone)

    /**
     * Same instant as datetime; the row has no separate date column.
     */
    override val date: WeplanDate
        get() = datetime

    override val providerIpRange: String
        get() = providerIpRangeRaw ?: "Unknown"

    /**
     * A null column, as on a row never passed to updateData, maps to UnknownSimNetworkSnapshot
     * without attempting to deserialize.
     */
    override val simConnectionStatus: SimNetworkSnapshot
        get() = dataSimConnectionStatus?.let { SimNetworkSnapshot.deserialize(it) } ?: SimNetworkSnapshot.UnknownSimNetworkSnapshot

    /**
     * Always false because the row stores no location.
     */
    override val isGeoReferenced: Boolean
        get() = false

    override fun hasWifiConsumption(): Boolean = hasWifiBytes()

    override fun hasMobileConsumption(): Boolean = hasMobileBytes()

    override fun hasUsageStatsPermission(): Boolean = usageStatsPermission

    /**
     * Fills a new row for the window starting at dateTime and returns this same instance.
     */
    fun invoke(dateTime: WeplanDate, granularity: Int, sdkSubscription: SdkSubscription): AppUsageEntity {
        // Only the key columns are set here and every counter is left as it was, so calling invoke
        // on an instance that already holds data keeps those totals.
        timestamp = dateTime.millis
        // The timezone is taken from the local-date form of dateTime, and datetime later pairs it
        // with the millis above.
        timezone = dateTime.toLocalDate().timezone
        this.granularity = granularity
        subscriptionId = sdkSubscription.subscriptionId
        return this
    }

    /**
     * Adds the app's downloaded bytes to bytes in and its uploaded bytes to bytes out of the
     * network the cell snapshot was taken on: wifi when connected to wifi, else 2G/3G/4G by the
     * network's coverage, else unknown.
     */
    override fun updateData(cellSnapshot: SignalRangeConfig, appUsage: NetworkEventBase, mnc: Int) {
        appName = appUsage.appName
        packageName = appUsage.packageName
        uid = appUsage.uid
        this.mnc = mnc
        // Foreground and background traffic are merged; for example, 1000 foreground plus 500
        // background download bytes give bytesIn 1500.
        val bytesIn = appUsage.foregroundDownloadBytes + appUsage.backgroundDownloadBytes
        val bytesOut = appUsage.foregroundUploadBytes + appUsage.backgroundUploadBytes
        when {
            // Wifi is tested first, so a snapshot on wifi counts as wifi even if its network
            // reports 2G, 3G or 4G coverage; off wifi, any other coverage goes to the unknown
            // buckets. Example: on 3G with bytesIn 1500 and bytesOut 500, bytesIn3G grows by 1500
            // and bytesOut3G by 500.
            cellSnapshot.connection.isWifi -> {
                bytesInWifi += bytesIn
                bytesOutWifi += bytesOut
            }
            cellSnapshot.network.coverage == CoverageType.COVERAGE_2G -> {
                bytesIn2G += bytesIn
                bytesOut2G += bytesOut
            }
            cellSnapshot.network.coverage == CoverageType.COVERAGE_3G -> {
                bytesIn3G += bytesIn
                bytesOut3G += bytesOut
            }
            cellSnapshot.network.coverage == CoverageType.COVERAGE_4G -> {
                bytesIn4G += bytesIn
                bytesOut4G += bytesOut
            }
            else -> {
                bytesInUnknown += bytesIn
                bytesOutUnknown += bytesOut
            }
        }
        // Provider info is only overwritten when the wifi data carries it.
        cellSnapshot.wifiInfo?.let { wifiInfo ->
            if (wifiInfo.hasWifiProviderInfo()) {
                providerIpRangeRaw = wifiInfo.getWifiProviderName()
            }
        }
        // Serialized on every call, so the stored SIM status is the one from the latest snapshot.
        dataSimConnectionStatus = cellSnapshot.simConnectionStatus.toJsonString()
    }
}
