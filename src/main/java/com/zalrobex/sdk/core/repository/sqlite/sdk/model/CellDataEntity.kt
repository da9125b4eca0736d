/*
 * Maps one row of the ORMLite table "cell_data", which holds usage and radio data for a
 * subscription, and also serves as the CellInfoBase view of that row. The invoke function fills
 * every column from a first CellTrafficSnapshot. updateCellData then adds the counters of each
 * later snapshot to the row, and rewrites the cell details only when the stored location is
 * missing or a valid one replaces an invalid one. The read side turns the raw ints and JSON
 * strings back into typed values. CurrentCellData and CurrentWifiInfo do this by reading the
 * entity's fields at each access, so they always show its latest state.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CallStatus
import com.zalrobex.weplansdk.CallType
import com.zalrobex.weplansdk.CellDataSource
import com.zalrobex.weplansdk.CellIdentity2
import com.zalrobex.weplansdk.CellInfoBase
import com.zalrobex.weplansdk.CellSignal
import com.zalrobex.weplansdk.CellSignal2
import com.zalrobex.weplansdk.CellIdentity2.CellIdentityFactory.deserializeToIdentity
import com.zalrobex.weplansdk.CellSnapshot.CellDataDefaults.toCellSdkDefault
import com.zalrobex.weplansdk.CellSnapshot.CellDataDefaults.toJsonStringDefault
import com.zalrobex.weplansdk.CellTrafficSnapshot
import com.zalrobex.weplansdk.CellSnapshot
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.ConnectionType
import com.zalrobex.weplansdk.CoverageStatus
import com.zalrobex.weplansdk.DuplexType
import com.zalrobex.weplansdk.NetworkType
import com.zalrobex.weplansdk.RoamingType
import com.zalrobex.weplansdk.SignalRangeRepository
import com.zalrobex.weplansdk.SimNetworkSnapshot
import com.zalrobex.weplansdk.WifiData
import com.zalrobex.weplansdk.WifiPerformanceStats
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "cell_data")
class CellDataEntity: CellInfoBase, CellDataSource.CellDataUpdatable, Function4<Int, CellTrafficSnapshot, WeplanDate, Int, CellDataEntity> {


    /**
     * Holds the column names used by the annotations. Changing a value points its field at a
     * different column, so rows already stored under the old name would no longer be read into
     * that field.
     */
    object Field {
        const val ID: String =  "_id"
        const val COVERAGE_TYPE: String =  "coverage_type"
        const val SUBSCRIPTION_ID: String = "subscription_id"
        const val IS_DATA_SUBSCRIPTION: String = "data_subscription"
        const val CELL_ID: String = "cell_id"
        const val CELL_TIMESTAMP: String = "cell_timestamp"
        const val TYPE: String = "type"
        const val CELL_IDENTITY: String = "identity"
        const val CELL_SIGNAL_STRENGTH: String = "signal_strength"
        const val CELL_LOCATION: String = "location"
        const val CELL_DBM_RANGE_START: String = "cell_dbm_range_start"
        const val CELL_DBM_RANGE_END: String = "cell_dbm_range_end"
        const val SECONDARY_CELLS: String = "secondary_cell_data_list"
        const val HAS_SECONDARY_CELLS: String = "has_secondary_cell_data_list"
        const val CONNECTION_TYPE: String = "connection_type"
        const val NETWORK_TYPE: String = "network_type"
        const val BYTES_IN: String = "bytes_in"
        const val BYTES_OUT: String = "bytes_out"
        const val DURATION: String = "duration"
        const val RECONNECTION_COUNTER: String = "reconnection"
        const val TIMESTAMP: String = "timestamp"
        const val CREATION_TIMESTAMP: String = "first_timestamp"
        const val TIMEZONE: String = "timezone"
        const val GRANULARITY: String = "granularity"

        const val DATA_ROAMING: String = "data_roaming"
        const val DATA_SIM_CONNECTION_STATUS: String = "data_sim_connection_status"
        const val CALL_SATUS: String = "call_status"
        const val CALL_TYPE: String = "call_type"

        const val WIFI_SSID: String = "wifi_ssid"
        const val WIFI_KEY: String = "wifi_key"
        const val WIFI_FREQUENCY: String = "wifi_frequency"
        const val WIFI_RSSI: String = "wifi_rssi"
        const val WIFI_RSSI_RANGE_START: String = "wifi_rssi_range_start"
        const val WIFI_RSSI_RANGE_END: String = "wifi_rssi_range_end"
        const val WIFI_PROVIDER_ASN: String = "wifiProviderAsn"
        const val PROVIDER_RANGE_START: String = "provider_range_start"
        const val PROVIDER_RANGE_END: String = "provider_range_end"
        const val PROVIDER_IP_RANGE: String = "provider_ip_range"
        const val ID_IP_RANGE: String = "id_ip_range"
        const val NR_STATE: String = "nr_state"
        const val CARRIER_AGGREGATION: String = "carrier_aggregation"
        const val SECONDARY_CELL_TYPE: String = "secondary_cell_type"
        const val SECONDARY_CELL_SIGNAL_STRENGTH: String = "secondary_cell_signal_strength"
        const val CHANNEL: String = "channel"
        const val SDK_VERSION: String = "sdk_version"
        const val SDK_VERSION_NAME: String = "sdk_version_name"
        const val DUPLEX_MODE: String = "duplex_mode"
        const val APPHOST_LAUNCHES: String = "app_launches"
        const val APPHOST_FOREGROUND_MILLIS: String = "app_foreground_duration"
        const val IDLE_STATE_LIGHT: String = "idle_state_light"
        const val IDLE_STATE_DEEP: String = "idle_state_deep"
        const val WIFI_PERFORMANCE_STATS_TX_RETRIES: String = "wifi_tx_retries"
        const val WIFI_PERFORMANCE_STATS_TX_BAD: String = "wifi_tx_bad"
        const val WIFI_PERFORMANCE_STATS_TX_SUCCESS: String = "wifi_tx_success"
        const val WIFI_PERFORMANCE_STATS_RX_SUCCESS: String = "wifi_rx_success"
    }
    /**
     * With generatedId, ORMLite assigns this on insert. allowGeneratedIdInsert also lets a row be
     * inserted with an id already set. The private setter leaves the value to ORMLite.
     */
    @DatabaseField(columnName = Field.ID, allowGeneratedIdInsert = true, generatedId = true)
    var id: Int = 0
        private set

    @DatabaseField(columnName = Field.SUBSCRIPTION_ID)
    override var subscriptionId: Int = 0
        private set

    @DatabaseField(columnName = Field.IS_DATA_SUBSCRIPTION)
    override var isDataSubscription: Boolean = true
        private set

    @DatabaseField(columnName = Field.CELL_ID)
    private var idCell: Long = 0

    @DatabaseField(columnName = Field.CELL_TIMESTAMP)
    private var cellTimestamp: Long = 0

    @DatabaseField(columnName = Field.TYPE)
    private var cellType: Int = 0

    /**
     * Holds the cell identity as JSON. It is decoded with the stored cellType, so the two columns
     * must describe the same cell.
     */
    @DatabaseField(columnName = Field.CELL_IDENTITY)
    private var cellIdentity: String? = null

    @DatabaseField(columnName = Field.CELL_SIGNAL_STRENGTH)
    private var cellSignalStrength: String? = null

    /**
     * Holds the location as JSON. It may hold null or the literal string "null", and
     * isLocationMissing treats both as no location.
     */
    @DatabaseField(columnName = Field.CELL_LOCATION)
    private var cellUserLocation: String? = null

    /**
     * Starts at SignalRangeRepository's default range, so a row that is never filled still yields
     * a usable cellDbmRange. invoke overwrites it from the snapshot.
     */
    @DatabaseField(columnName = Field.CELL_DBM_RANGE_START)
    private var cellDbmRangeStart: Int = SignalRangeRepository.getDefaultRange().first

    @DatabaseField(columnName = Field.CELL_DBM_RANGE_END)
    private var cellDbmRangeEnd: Int = SignalRangeRepository.getDefaultRange().last

    /**
     * Kept in step with secondaryCellDataList. Both are written together from the same
     * secondaryCells list in invoke and updateCellData.
     */
    @DatabaseField(columnName = Field.HAS_SECONDARY_CELLS)
    private var hasSecondaryCells: Boolean = false

    @DatabaseField(columnName = Field.SECONDARY_CELLS)
    private var secondaryCellDataList: String? = null
    
    @DatabaseField(columnName = Field.CONNECTION_TYPE)
    private var connectionType: Int = 0

    @DatabaseField(columnName = Field.NETWORK_TYPE)
    private var networkType: Int = 0

    @DatabaseField(columnName = Field.NR_STATE)
    private var nrStateRaw: Int = CoverageStatus.None.value

    /**
     * Holds NetworkType's coverage type next to networkType, and the network getter combines the
     * two again.
     */
    @DatabaseField(columnName = Field.COVERAGE_TYPE)
    private var coverageType: Int = 0

    @DatabaseField(columnName = Field.BYTES_IN)
    override var bytesIn: Long = 0
        private set

    @DatabaseField(columnName = Field.BYTES_OUT)
    override var bytesOut: Long = 0
        private set

    /**
     * Holds a running total. invoke stores the first snapshot's duration, and updateCellData adds
     * each later one. For example, 60000 plus a 30000 snapshot gives 90000.
     */
    @DatabaseField(columnName = Field.DURATION)
    private var durationInMillis: Long = 0

    /**
     * Set from the snapshot in invoke and then reset to 0 further down that method, so only the
     * counters of snapshots passed to updateCellData add up here.
     */
    @DatabaseField(columnName = Field.RECONNECTION_COUNTER)
    private var reconnectionCounter: Int = 0

    /**
     * Not nullable. An empty string stands for a snapshot without wifi info.
     */
    @DatabaseField(columnName = Field.WIFI_KEY)
    private var wifiKey: String = ""

    @DatabaseField(columnName = Field.WIFI_SSID)
    private var wifiSsid: String? = null

    @DatabaseField(columnName = Field.WIFI_FREQUENCY)
    private var wifiFrequency: Int? = null

    @DatabaseField(columnName = Field.WIFI_RSSI)
    private var wifiRssi: Int? = null

    @DatabaseField(columnName = Field.WIFI_PROVIDER_ASN)
    private var providerAsn: String? = null

    /**
     * Holds whatever the wifi data's getWifiProviderName returns, and CurrentWifiInfo hands it
     * back through getWifiProviderName.
     */
    @DatabaseField(columnName = Field.PROVIDER_IP_RANGE)
    private var providerIpRange: String? = null

    @DatabaseField(columnName = Field.PROVIDER_RANGE_START)
    private var providerRangeStart: String? = null

    @DatabaseField(columnName = Field.PROVIDER_RANGE_END)
    private var providerRangeEnd: String? = null

    @DatabaseField(columnName = Field.ID_IP_RANGE)
    private var idIpRange: Int = 0

    /**
     * Written together with wifiRssiRangeEnd from the same range, so both are null or both are
     * set. wifiRssiRange relies on this.
     */
    @DatabaseField(columnName = Field.WIFI_RSSI_RANGE_START)
    private var wifiRssiRangeStart: Int? = null

    @DatabaseField(columnName = Field.WIFI_RSSI_RANGE_END)
    private var wifiRssiRangeEnd: Int? = null

    /**
     * The four wifi performance columns are totals. invoke stores the first snapshot's stats, or 0
     * without stats, and updateCellData adds later ones.
     */
    @DatabaseField(columnName = Field.WIFI_PERFORMANCE_STATS_TX_BAD)
    private var wifiPerformanceStatsTxBad: Long = 0

    @DatabaseField(columnName = Field.WIFI_PERFORMANCE_STATS_TX_RETRIES)
    private var wifiPerformanceStatsTxRetries: Long = 0

    @DatabaseField(columnName = Field.WIFI_PERFORMANCE_STATS_TX_SUCCESS)
    private var wifiPerformanceStatsTxSuccess: Long = 0

    @DatabaseField(columnName = Field.WIFI_PERFORMANCE_STATS_RX_SUCCESS)
    private var wifiPerformanceStatsRxSuccess: Long = 0

    @DatabaseField(columnName = Field.SDK_VERSION)
    override var sdkVersion: Int = 353
        private set

    @DatabaseField(columnName = Field.SDK_VERSION_NAME)
    override var sdkVersionName: String = "3.5.15"
        private set

    /**
     * The row's own time, taken from the WeplanDate passed to invoke rather than from the
     * snapshot. It is combined with timezone in date.
     */
    @DatabaseField(columnName = Field.TIMESTAMP)
    private var timestamp: Long = 0L

    @DatabaseField(columnName = Field.TIMEZONE)
    private var timezone: String = ""

    /**
     * Holds the first snapshot's date. getCreationDate falls back to timestamp when this is null.
     */
    @DatabaseField(columnName = Field.CREATION_TIMESTAMP)
    private var firstCellTimestamp: Long? = 0

    /**
     * Read back as minutes by getGranularityInMinutes.
     */
    @DatabaseField(columnName = Field.GRANULARITY)
    private var granularity: Int = 0

    @DatabaseField(columnName = Field.DATA_ROAMING)
    private var dataRoaming: Int = 0

    @DatabaseField(columnName = Field.CALL_SATUS)
    private var callStatusRaw: Int = CallStatus.Unknown.value

    /**
     * Holds SimNetworkSnapshot JSON. When null, simConnectionStatus returns
     * UnknownSimNetworkSnapshot.
     */
    @DatabaseField(columnName = Field.DATA_SIM_CONNECTION_STATUS)
    private var dataSimConnectionStatus: String? = null

    @DatabaseField(columnName = Field.CALL_TYPE)
    private var callTypeRaw: Int = CallType.None.value

    @DatabaseField(columnName = Field.CARRIER_AGGREGATION)
    private var carrierAggregation: Boolean = false

    /**
     * Stays null when no snapshot carried a secondary signal, and secondaryCellTypeEnum then
     * resolves it to UNKNOWN.
     */
    @DatabaseField(columnName = Field.SECONDARY_CELL_TYPE)
    private var secondaryCellType: Int? = null

    @DatabaseField(columnName = Field.SECONDARY_CELL_SIGNAL_STRENGTH)
    private var secondaryCellSignalStrength: String? = null

    @DatabaseField(columnName = Field.CHANNEL)
    override var channel: Int = 0
        private set

    @DatabaseField(columnName = Field.DUPLEX_MODE)
    private var duplexModeRaw: Int = DuplexType.Unknown.value

    @DatabaseField(columnName = Field.APPHOST_LAUNCHES)
    private var appHostLaunches: Int = 0

    @DatabaseField(columnName = Field.APPHOST_FOREGROUND_MILLIS)
    private var appHostForegroundDurationMillis: Long = 0L

    @DatabaseField(columnName = Field.IDLE_STATE_LIGHT)
    private var idleStateLight: Long = 0L

    @DatabaseField(columnName = Field.IDLE_STATE_DEEP)
    private var idleStateDeep: Long = 0L

    /**
     * Computed from cellType on the first read and kept for the life of this instance.
     */
    private val cellTypeEnum by lazy {
        CellType.fromValue(cellType)
    }

    private val secondaryCellTypeEnum by lazy {
        CellType.fromValue(secondaryCellType ?: CellType.UNKNOWN.value)
    }

    /**
     * One wrapper per entity, created on first use. Its getters read the entity's fields each
     * time, so they reflect later updates.
     */
    private val wifiInfoLazy: Lazy<CurrentWifiInfo> = lazy {
        CurrentWifiInfo()
    }

    private val cellDataLazy: Lazy<CurrentCellData> = lazy {
        CurrentCellData()
    }

    //region Private

    private fun shouldUpdateLocation(newCellData: CellSnapshot): Boolean {
        // Decides whether updateCellData may refresh the cell columns: only when no location is
        // stored yet, or when a valid location can replace an invalid one.
        return isLocationMissing(newCellData) || isLocationUpgrade(newCellData)
    }

    /**
     * True when the stored location is null or "null" and the new cell brings any location, valid
     * or not.
     */
    private fun isLocationMissing(newCellData: CellSnapshot): Boolean {
        return (cellUserLocation == null || cellUserLocation == "null")
            && newCellData.userLocation != null
    }

    /**
     * True only when the new location is valid and the stored one parses to a non-null, invalid
     * location. A stored location that does not parse yields false here.
     */
    private fun isLocationUpgrade(newCellData: CellSnapshot): Boolean {
        if (newCellData.userLocation?.isValid == true) {
            val cellDataLocation = parseUserLocation()
            if (cellDataLocation != null && !cellDataLocation.isValid) return true
        }
        return false
    }

    private fun getCurrentCellData(): CurrentCellData {
        return cellDataLazy.value
    }

    private fun getCurrentWifiInfo(): CurrentWifiInfo {
        return wifiInfoLazy.value
    }

    private fun getCellType(): CellType {
        return cellTypeEnum
    }

    private fun getSecondaryCellType(): CellType {
        return secondaryCellTypeEnum
    }

    private fun parseUserLocation(): LocationReadable? {
        return LocationReadable.parse(cellUserLocation)
    }

    /**
     * Decodes the stored JSON as a CellSignal2 of the primary cell type.
     */
    private fun getSignalStrength2(): CellSignal? {
        return CellSignal2.fromJson(getCellType(), cellSignalStrength)
    }

    private fun getCellIdentity(): CellIdentity2? {
        // A null identity column gives null without calling the deserializer.
        return cellIdentity?.let { getCellType().deserializeToIdentity(it) }
    }

    /**
     * Returns null when no secondary signal was stored, or when its type is UNKNOWN, since no
     * CellSignal2 can be decoded without a type.
     */
    private fun getSecondaryCellSignal2(): CellSignal? {
        return secondaryCellSignalStrength?.let {
            val secondaryCellType = getSecondaryCellType()
            if (secondaryCellType != CellType.UNKNOWN) {
                CellSignal2.fromJson(secondaryCellType, it)
            } else { null }
        }
    }

    //endregion

    //region Function4

    override fun invoke(subscriptionId: Int, cellSnapshot: CellTrafficSnapshot, weplanDate: WeplanDate, granularity: Int): CellDataEntity {
        // Overwrites this instance from the snapshot and returns it, so it acts as the factory for
        // a new row. updateCellData is the merge step for later snapshots.
        this.subscriptionId = subscriptionId
        // The snapshot's cell is required here.
        val snapshotCell = cellSnapshot.cellData!!
        // snapshotCell comes from the !! above, so a snapshot without cellData throws before any
        // column is written.
        this.idCell = snapshotCell.cellId
        this.cellTimestamp = snapshotCell.date.millis
        this.cellType = snapshotCell.type.value
        this.cellIdentity = snapshotCell.identity?.toJsonString()
        // Only CellSignal2 values can be stored as JSON. Any other signal type leaves the column
        // null.
        this.cellSignalStrength = (snapshotCell.signalStrength as? CellSignal2)?.toJsonString()
        this.cellUserLocation = snapshotCell.userLocation?.toJsonString()
        this.cellDbmRangeStart = cellSnapshot.cellDbmRange.first
        this.cellDbmRangeEnd = cellSnapshot.cellDbmRange.last
        // Cell.fromJson turns the secondary cell list into the string stored in the column, and
        // secondaryCells rebuilds the list with Cell.buildAggregated.
        this.secondaryCellDataList = Cell.fromJson(cellSnapshot.secondaryCells)
        this.hasSecondaryCells = cellSnapshot.secondaryCells.isNotEmpty()
        this.networkType = cellSnapshot.network.value
        this.nrStateRaw = cellSnapshot.nrState.value
        this.coverageType = cellSnapshot.network.coverage.type
        this.connectionType = cellSnapshot.connection.value
        this.bytesIn = cellSnapshot.bytesIn
        this.bytesOut = cellSnapshot.bytesOut
        this.durationInMillis = cellSnapshot.getDurationInMillis()
        this.reconnectionCounter = cellSnapshot.cellReconnectionCounter
        // Without wifi info, the key becomes "", ssid, ASN and provider name become null, and the
        // performance columns below become 0.
        this.wifiKey = cellSnapshot.wifiInfo?.wifiKey ?: ""
        this.wifiSsid = cellSnapshot.wifiInfo?.ssid
        this.providerAsn = cellSnapshot.wifiInfo?.getWifiProviderAsn()
        this.providerIpRange = cellSnapshot.wifiInfo?.getWifiProviderName()
        // Each of these four lines calls the snapshot's getWifiPerformanceStats again. Without
        // stats the column is 0.
        this.wifiPerformanceStatsTxBad = cellSnapshot.getWifiPerformanceStats()?.txBad ?: 0L
        this.wifiPerformanceStatsTxRetries = cellSnapshot.getWifiPerformanceStats()?.txRetries ?: 0L
        this.wifiPerformanceStatsTxSuccess = cellSnapshot.getWifiPerformanceStats()?.txSuccess ?: 0L
        this.wifiPerformanceStatsRxSuccess = cellSnapshot.getWifiPerformanceStats()?.rxSuccess ?: 0L
        this.wifiFrequency = cellSnapshot.wifiInfo?.frequency
        this.wifiRssi = cellSnapshot.wifiInfo?.rssi
        // Both bounds come from the same nullable range, which keeps the both-null-or-both-set
        // rule.
        this.wifiRssiRangeStart = cellSnapshot.wifiRssiRange?.first
        this.wifiRssiRangeEnd = cellSnapshot.wifiRssiRange?.last
        this.timestamp = weplanDate.millis
        this.timezone = weplanDate.timezone ?: ""
        this.granularity = granularity
        // The creation time is the snapshot's date, while timestamp above is the date passed in.
        this.firstCellTimestamp = cellSnapshot.date.millis
        this.reconnectionCounter = 0
        this.dataRoaming = cellSnapshot.dataRoamingStatus.getValue()
        this.dataSimConnectionStatus = cellSnapshot.simConnectionStatus.toJsonString()
        this.callStatusRaw = cellSnapshot.callStatus.value
        this.callTypeRaw = cellSnapshot.callType.value
        // Without a secondary signal these two columns keep their current values, which are null
        // on a new instance.
        snapshotCell.secondaryCellSignal?.let { secondaryCell ->
            secondaryCellType = secondaryCell.cellType.value
            secondaryCellSignalStrength = (secondaryCell as? CellSignal2)?.toJsonString()
        }
        this.carrierAggregation = cellSnapshot.isCarrierAggregationEnabled
        this.channel = cellSnapshot.channel
        this.appHostForegroundDurationMillis = cellSnapshot.getAppHostForegroundDurationInMillis()
        this.appHostLaunches = cellSnapshot.getAppHostLaunches()
        this.duplexModeRaw = cellSnapshot.duplexMode.value
        this.idleStateLight = cellSnapshot.getIdleStateLightDurationMillis()
        this.idleStateDeep = cellSnapshot.getIdleStateDeepDurationMillis()
        this.isDataSubscription = cellSnapshot.isDataSubscription
        return this
    }

    //endregion

    override val connection: ConnectionType
        get() = ConnectionType.fromValue(connectionType)

    override val duplexMode: DuplexType
        get() = DuplexType.fromValue(duplexModeRaw)

    /**
     * Returns the same total as sessionDurationInMillis.
     */
    fun getDurationInMillis(): Long = durationInMillis

    override val sessionDurationInMillis: Long
        get() = durationInMillis

    override val isCarrierAggregationEnabled: Boolean
        get() = carrierAggregation

    //region CellDataSource.CellDataUpdatable

    override fun updateCellData(cellSnapshot: CellTrafficSnapshot) {

        // The counters are summed, not replaced, so each snapshot must be passed here exactly
        // once.
        this.durationInMillis += cellSnapshot.getDurationInMillis()
        this.appHostForegroundDurationMillis += cellSnapshot.getAppHostForegroundDurationInMillis()
        this.appHostLaunches += cellSnapshot.getAppHostLaunches()
        this.idleStateLight += cellSnapshot.getIdleStateLightDurationMillis()
        this.idleStateDeep += cellSnapshot.getIdleStateDeepDurationMillis()
        this.bytesIn += cellSnapshot.bytesIn
        this.bytesOut += cellSnapshot.bytesOut
        this.reconnectionCounter += cellSnapshot.cellReconnectionCounter
        // Adds the wifi totals only when the snapshot returns stats. Otherwise the totals keep
        // their values.
        cellSnapshot.getWifiPerformanceStats()?.let { wifiPerformanceStats ->
            this.wifiPerformanceStatsTxBad += wifiPerformanceStats.txBad
            this.wifiPerformanceStatsTxRetries += wifiPerformanceStats.txRetries
            this.wifiPerformanceStatsTxSuccess += wifiPerformanceStats.txSuccess
            this.wifiPerformanceStatsRxSuccess += wifiPerformanceStats.rxSuccess
        }

        // A snapshot without a cell leaves the cell fields as they are.
        val newCellData = cellSnapshot.cellData

        // When the location check fails, the earlier cell details stay, even if this snapshot's
        // cell differs. idCell and cellType are written only by invoke.
        if (newCellData != null && shouldUpdateLocation(newCellData)) {
            this.cellTimestamp = newCellData.date.millis
            this.cellIdentity = newCellData.identity?.toJsonString()
            this.cellSignalStrength = (newCellData.signalStrength as? CellSignal2)?.toJsonString()
            this.networkType = cellSnapshot.network.value
            this.nrStateRaw = cellSnapshot.nrState.value
            this.coverageType = cellSnapshot.network.coverage.type
            this.cellUserLocation = newCellData.userLocation?.toJsonString()
            this.dataSimConnectionStatus = cellSnapshot.simConnectionStatus.toJsonString()
            newCellData.secondaryCellSignal?.let { secondaryCell ->
                secondaryCellType = secondaryCell.cellType.value
                secondaryCellSignalStrength = (secondaryCell as? CellSignal2)?.toJsonString()
            }
            carrierAggregation = cellSnapshot.isCarrierAggregationEnabled
            channel = cellSnapshot.channel
            duplexModeRaw = cellSnapshot.duplexMode.value
            // The RSSI and frequency are replaced only when wifi info is present. The key and SSID
            // are not changed here.
            cellSnapshot.wifiInfo?.let { wifiData ->
                this.wifiRssi = wifiData.rssi
                this.wifiFrequency = wifiData.frequency
            }
            this.secondaryCellDataList = Cell.fromJson(cellSnapshot.secondaryCells)
            this.hasSecondaryCells = cellSnapshot.secondaryCells.isNotEmpty()
        }

        // Provider info is only overwritten when the new wifi data carries it
        cellSnapshot.wifiInfo?.let { wifiData ->
            if (wifiData.hasWifiProviderInfo()) {
                // These come from the same wifi data as the hasWifiProviderInfo check, so a
                // snapshot without provider info keeps the stored ASN and name.
                this.providerAsn = wifiData.getWifiProviderAsn()
                this.providerIpRange = wifiData.getWifiProviderName()
            }
        }
    }
    //endregion

    //region CellInfoBase

    override val cellData: CellSnapshot
        get() = getCurrentCellData()

    /**
     * Rebuilt from the two stored bounds. With the defaults, it is SignalRangeRepository's default
     * range.
     */
    override val cellDbmRange: IntRange
        get() = IntRange(cellDbmRangeStart, cellDbmRangeEnd)

    override val cellReconnectionCounter: Int
        get() = reconnectionCounter

    override val nrState: CoverageStatus
        get() = CoverageStatus.fromValue(nrStateRaw)

    /**
     * Network type and coverage are stored in separate columns but always come from the same
     * NetworkType value, so they are recombined here.
     */
    override val network: NetworkType
        get() = NetworkType.from(networkType, coverageType)

    /**
     * The row date from timestamp plus timezone. CurrentCellData's date uses cellTimestamp
     * instead.
     */
    override val date: WeplanDate
        get() = WeplanDate(timestamp, timezone)

    /**
     * Uses the first snapshot's time in the row's timezone, or the row timestamp when that column
     * is null.
     */
    override fun getCreationDate(): WeplanDate = WeplanDate(firstCellTimestamp ?: timestamp, timezone)

    override fun getGranularityInMinutes(): Int = granularity

    override val dataRoamingStatus: RoamingType
        get() = RoamingType.fromValue(dataRoaming)

    /**
     * Deserializes the JSON again on each read.
     */
    override val simConnectionStatus: SimNetworkSnapshot
        get() = dataSimConnectionStatus?.let { SimNetworkSnapshot.deserialize(it) } ?: SimNetworkSnapshot.UnknownSimNetworkSnapshot

    override val callStatus: CallStatus
        get() = CallStatus.fromValue(callStatusRaw)

    override val callType: CallType
        get() = CallType.fromValue(callTypeRaw)

    /**
     * Parses the stored string again on each read, so callers get a new list each time.
     */
    override val secondaryCells: List<Cell<CellIdentity2, CellSignal>>
        get() = Cell.buildAggregated(secondaryCellDataList)

    override val wifiInfo: WifiData
        get() = getCurrentWifiInfo()

    /**
     * Returns null unless the stored connection type is wifi. The object copies the four totals
     * when it is created, so later updates do not change it.
     */
    fun getWifiPerformanceStats(): WifiPerformanceStats? {
        return if (connection.isWifi) object: WifiPerformanceStats {
            override val rxSuccess: Long = wifiPerformanceStatsRxSuccess

            override val txBad: Long = wifiPerformanceStatsTxBad

            override val txRetries: Long = wifiPerformanceStatsTxRetries

            override val txSuccess: Long = wifiPerformanceStatsTxSuccess

        } else null
    }

    override val wifiRssiRange: IntRange?
        get() {
            // Both bounds must be present. Mutable properties cannot be smart-cast, so the ?: 0
            // defaults are there only to satisfy the type checker and are never used.
            return if (wifiRssiRangeStart != null && wifiRssiRangeEnd != null) {
                IntRange(wifiRssiRangeStart ?: 0, wifiRssiRangeEnd ?: 0)
            } else {
                null
            }
        }

    /**
     * These four getters return the accumulated totals that updateCellData adds to.
     */
    fun getAppHostForegroundDurationInMillis(): Long {
        return appHostForegroundDurationMillis
    }

    fun getAppHostLaunches(): Int {
        return appHostLaunches
    }

    fun getIdleStateLightDurationMillis(): Long {
        return idleStateLight
    }

    fun getIdleStateDeepDurationMillis(): Long {
        return idleStateDeep
    }

    //endregion


    private inner class CurrentCellData: CellSnapshot {

        // Built from millis alone, without the row timezone that date applies.
        override val date: WeplanDate
            get() = WeplanDate(cellTimestamp)

        /**
         * The cell type is read through the lazy enum, so it reflects cellType as it was on the
         * first read.
         */
        override val type: CellType
            get() = getCellType()

        override val cellId: Long
            get() = idCell

        /**
         * Identity, signal, location and secondary signal are decoded from their JSON columns on
         * every access, so repeated reads repeat the parsing.
         */
        override val identity: CellIdentity2?
            get() = getCellIdentity()

        override val signalStrength: CellSignal?
            get() = getSignalStrength2()

        override val userLocation: LocationReadable?
            get() = parseUserLocation()

        override val secondaryCellSignal: CellSignal?
            get() = getSecondaryCellSignal2()

        /**
         * Both methods use the shared CellDataDefaults implementations, which build their result
         * from the getters above.
         */
        override fun toCellSdk(): Cell<CellIdentity2, CellSignal?>? = toCellSdkDefault()

        override fun toJsonString(): String = toJsonStringDefault()
    }

    /**
     * Exposes the wifi columns as WifiData and reads the enclosing entity's fields at each access.
     */
    private inner class CurrentWifiInfo: WifiData {
        override val wifiKey: String
            get() = this@CellDataEntity.wifiKey

        /**
         * A stored null SSID is returned as the placeholder "<unknown ssid>", since the property
         * is not nullable.
         */
        override val ssid: String
            get() = wifiSsid ?: "<unknown ssid>"

        override val frequency: Int?
            get() = wifiFrequency

        override val rssi: Int?
            get() = wifiRssi

        /**
         * Null provider columns come back as empty strings.
         */
        override fun getWifiProviderAsn(): String = providerAsn ?: ""

        override fun getWifiProviderName(): String = providerIpRange ?: ""
    }
}
