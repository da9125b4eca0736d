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
import com.zalrobex.weplansdk.CellSnapshot
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.ConnectionType
import com.zalrobex.weplansdk.CoverageStatus
import com.zalrobex.weplansdk.DuplexType
import com.zalrobex.weplansdk.Network2
import com.zalrobex.weplansdk.RoamingType
import com.zalrobex.weplansdk.SignalRangeConfig
import com.zalrobex.weplansdk.SignalRangeRepository
import com.zalrobex.weplansdk.SimNetworkSnapshot
import com.zalrobex.weplansdk.WifiData
import com.zalrobex.weplansdk.WifiPerformanceStats
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "cell_data")
class CellDataEntity: CellInfoBase, CellDataSource.CellDataUpdatable, Function4<Int, SignalRangeConfig, WeplanDate, Int, CellDataEntity> {


    /**
     * These strings are the persisted column names of the cell_data table. Changing a value
     * detaches the field from existing rows.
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
     * ORMLite generates the id when it is left at 0, and allowGeneratedIdInsert lets a non-zero id
     * be inserted as given.
     */
    @DatabaseField(columnName = Field.ID, allowGeneratedIdInsert = true, generatedId = true)
    var id: Int = 0
        private set

    @DatabaseField(columnName = Field.SUBSCRIPTION_ID)
    private var subscriptionId: Int = 0

    @DatabaseField(columnName = Field.IS_DATA_SUBSCRIPTION)
    private var isDataSubscription: Boolean = true

    @DatabaseField(columnName = Field.CELL_ID)
    private var idCell: Long = 0

    @DatabaseField(columnName = Field.CELL_TIMESTAMP)
    private var cellTimestamp: Long = 0

    @DatabaseField(columnName = Field.TYPE)
    private var cellType: Int = 0

    @DatabaseField(columnName = Field.CELL_IDENTITY)
    private var cellIdentity: String? = null

    @DatabaseField(columnName = Field.CELL_SIGNAL_STRENGTH)
    private var cellSignalStrength: String? = null

    @DatabaseField(columnName = Field.CELL_LOCATION)
    private var cellUserLocation: String? = null

    /**
     * Default range from SignalRangeRepository applies until invoke copies the snapshot's range.
     */
    @DatabaseField(columnName = Field.CELL_DBM_RANGE_START)
    private var cellDbmRangeStart: Int = SignalRangeRepository.getDefaultRange().first

    @DatabaseField(columnName = Field.CELL_DBM_RANGE_END)
    private var cellDbmRangeEnd: Int = SignalRangeRepository.getDefaultRange().last

    @DatabaseField(columnName = Field.HAS_SECONDARY_CELLS)
    private var hasSecondaryCells: Boolean = false

    @DatabaseField(columnName = Field.SECONDARY_CELLS)
    private var secondaryCellDataList: String? = null
    
    @DatabaseField(columnName = Field.CONNECTION_TYPE)
    private var connectionType: Int = 0

    @DatabaseField(columnName = Field.NETWORK_TYPE)
    private var networkType: Int = 0

    @DatabaseField(columnName = Field.NR_STATE)
    private var nrState: Int = CoverageStatus.None.value

    @DatabaseField(columnName = Field.COVERAGE_TYPE)
    private var coverageType: Int = 0

    @DatabaseField(columnName = Field.BYTES_IN)
    private var bytesIn: Long = 0

    @DatabaseField(columnName = Field.BYTES_OUT)
    private var bytesOut: Long = 0

    @DatabaseField(columnName = Field.DURATION)
    private var durationInMillis: Long = 0

    @DatabaseField(columnName = Field.RECONNECTION_COUNTER)
    private var reconnectionCounter: Int = 0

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

    @DatabaseField(columnName = Field.PROVIDER_IP_RANGE)
    private var providerIpRange: String? = null

    @DatabaseField(columnName = Field.PROVIDER_RANGE_START)
    private var providerRangeStart: String? = null

    @DatabaseField(columnName = Field.PROVIDER_RANGE_END)
    private var providerRangeEnd: String? = null

    @DatabaseField(columnName = Field.ID_IP_RANGE)
    private var idIpRange: Int = 0

    @DatabaseField(columnName = Field.WIFI_RSSI_RANGE_START)
    private var wifiRssiRangeStart: Int? = null

    @DatabaseField(columnName = Field.WIFI_RSSI_RANGE_END)
    private var wifiRssiRangeEnd: Int? = null

    @DatabaseField(columnName = Field.WIFI_PERFORMANCE_STATS_TX_BAD)
    private var wifiPerformanceStatsTxBad: Long = 0

    @DatabaseField(columnName = Field.WIFI_PERFORMANCE_STATS_TX_RETRIES)
    private var wifiPerformanceStatsTxRetries: Long = 0

    @DatabaseField(columnName = Field.WIFI_PERFORMANCE_STATS_TX_SUCCESS)
    private var wifiPerformanceStatsTxSuccess: Long = 0

    @DatabaseField(columnName = Field.WIFI_PERFORMANCE_STATS_RX_SUCCESS)
    private var wifiPerformanceStatsRxSuccess: Long = 0

    /**
     * Initial value stamped into rows created by this code. ORMLite overwrites it with the stored
     * column when a row is read back.
     */
    @DatabaseField(columnName = Field.SDK_VERSION)
    private var sdkVersion: Int = 353

    @DatabaseField(columnName = Field.SDK_VERSION_NAME)
    private var sdkVersionName: String = "3.5.15"

    @DatabaseField(columnName = Field.TIMESTAMP)
    private var timestamp: Long = 0L

    @DatabaseField(columnName = Field.TIMEZONE)
    private var timezone: String = ""

    @DatabaseField(columnName = Field.CREATION_TIMESTAMP)
    private var firstCellTimestamp: Long? = 0

    @DatabaseField(columnName = Field.GRANULARITY)
    private var granularity: Int = 0

    @DatabaseField(columnName = Field.DATA_ROAMING)
    private var dataRoaming: Int = 0

    @DatabaseField(columnName = Field.CALL_SATUS)
    private var callStatus: Int = CallStatus.Unknown.value

    @DatabaseField(columnName = Field.DATA_SIM_CONNECTION_STATUS)
    private var dataSimConnectionStatus: String? = null

    @DatabaseField(columnName = Field.CALL_TYPE)
    private var callType: Int = CallType.None.value

    @DatabaseField(columnName = Field.CARRIER_AGGREGATION)
    private var carrierAggregation: Boolean = false

    @DatabaseField(columnName = Field.SECONDARY_CELL_TYPE)
    private var secondaryCellType: Int? = null

    @DatabaseField(columnName = Field.SECONDARY_CELL_SIGNAL_STRENGTH)
    private var secondaryCellSignalStrength: String? = null

    @DatabaseField(columnName = Field.CHANNEL)
    private var channel: Int = 0

    @DatabaseField(columnName = Field.DUPLEX_MODE)
    private var duplexMode: Int = DuplexType.Unknown.value

    @DatabaseField(columnName = Field.APPHOST_LAUNCHES)
    private var appHostLaunches: Int = 0

    @DatabaseField(columnName = Field.APPHOST_FOREGROUND_MILLIS)
    private var appHostForegroundDurationMillis: Long = 0L

    @DatabaseField(columnName = Field.IDLE_STATE_LIGHT)
    private var idleStateLight: Long = 0L

    @DatabaseField(columnName = Field.IDLE_STATE_DEEP)
    private var idleStateDeep: Long = 0L

    /**
     * Evaluated once on first read and cached, so cellType must already hold its final value by
     * then. Later writes to cellType are not reflected here.
     */
    private val cellTypeEnum by lazy {
        CellType.fromValue(cellType)
    }

    /**
     * Evaluated once on first read, like cellTypeEnum, so secondaryCellType must be set before the
     * first access.
     */
    private val secondaryCellTypeEnum by lazy {
        CellType.fromValue(secondaryCellType)
    }

    /**
     * Created on first use, and views the entity's current fields rather than a copy.
     */
    private val wifiInfo: Lazy<CurrentWifiInfo> = lazy {
        CurrentWifiInfo()
    }

    /**
     * Created on first use, and reads the entity's fields on each call rather than holding its own
     * copy.
     */
    private val cellData: Lazy<CurrentCellData> = lazy {
        CurrentCellData()
    }

    //region Private

    private fun shouldUpdateLocation(newCellData: CellSnapshot): Boolean {
        return isLocationMissing(newCellData) || isLocationUpgrade(newCellData)
    }

    private fun isLocationMissing(newCellData: CellSnapshot): Boolean {
        // Both a null column and the literal text "null" count as no location, since either can be
        // stored for an absent location.
        return (cellUserLocation == null || cellUserLocation == "null")
            && newCellData.getUserLocation() != null
    }

    private fun isLocationUpgrade(newCellData: CellSnapshot): Boolean {
        // Counts as an upgrade only when the new location is valid and the stored one parses but
        // is invalid. If the stored text cannot be parsed, this returns false and only
        // isLocationMissing can trigger a replacement.
        if (newCellData.getUserLocation()?.isValid() == true) {
            val cellDataLocation = parseUserLocation()
            if (cellDataLocation != null && !cellDataLocation.isValid()) return true
        }
        return false
    }

    private fun getCurrentCellData(): CurrentCellData {
        return cellData.value
    }

    private fun getCurrentWifiInfo(): CurrentWifiInfo {
        return wifiInfo.value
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

    private fun getSignalStrength2(): CellSignal? {
        // Parsing depends on the primary cell type, so cellType must be set before signal JSON is
        // read.
        return CellSignal.fromJsonOrDefault(cellType = getCellType(),
            json = cellSignalStrength)
    }

    private fun getCellIdentity(): CellIdentity2? {
        return CellIdentity2.factory.fromJsonOrDefault(cellType = getCellType(),
            json = cellIdentity)
    }

    private fun getSecondaryCellSignal2(): CellSignal? {
        // Returns null when no secondary signal JSON is stored, or when its type maps to UNKNOWN.
        // In that case the JSON is not parsed.
        return secondaryCellSignalStrength?.let {
            val secondaryCellType = getSecondaryCellType()
            if (secondaryCellType != CellType.UNKNOWN) {
                CellSignal.fromJsonOrDefault(cellType = secondaryCellType,
                    json = it)
            } else { null }
        }
    }

    //endregion

    //region Function4

    override fun invoke(subscriptionId: Int, cellSnapshot: SignalRangeConfig, weplanDate: WeplanDate, granularity: Int): CellDataEntity {
        this.subscriptionId = subscriptionId
        this.idCell = cellSnapshot.getCellData().getCellId()
        this.cellTimestamp = cellSnapshot.getCellData().getDate().millis
        this.cellType = cellSnapshot.getCellData().getType().value
        this.cellIdentity = cellSnapshot.getCellData().getIdentity()?.toJsonString()
        this.cellSignalStrength = cellSnapshot.getCellData().getSignalStrength()?.toJsonString()
        this.cellUserLocation = cellSnapshot.getCellData().getUserLocation()?.toJsonString()
        this.cellDbmRangeStart = cellSnapshot.getCellDbmRange().first
        this.cellDbmRangeEnd = cellSnapshot.getCellDbmRange().last
        // The list JSON and hasSecondaryCells are always written together from the same snapshot
        // list, so the flag matches whether the stored list is non-empty.
        this.secondaryCellDataList = Cell.fromJson(cellSnapshot.getSecondaryCells())
        this.hasSecondaryCells = cellSnapshot.getSecondaryCells().isNotEmpty()
        this.networkType = cellSnapshot.getNetwork().value
        this.nrState = cellSnapshot.getNrState().value
        this.coverageType = cellSnapshot.getNetwork().coverage.value
        this.connectionType = cellSnapshot.getConnection().value
        this.bytesIn = cellSnapshot.getBytesIn()
        this.bytesOut = cellSnapshot.getBytesOut()
        this.durationInMillis = cellSnapshot.getDurationInMillis()
        this.reconnectionCounter = cellSnapshot.getCellReconnectionCounter()
        // With no wifi info, the key becomes an empty string, and the other wifi fields stay null.
        this.wifiKey = cellSnapshot.getWifiInfo()?.getWifiKey() ?: ""
        this.wifiSsid = cellSnapshot.getWifiInfo()?.getSsid()
        this.providerAsn = cellSnapshot.getWifiInfo()?.getWifiProviderAsn()
        // The provider_ip_range column receives the provider name, and
        // CurrentWifiInfo.getWifiProviderName reads it back.
        this.providerIpRange = cellSnapshot.getWifiInfo()?.getWifiProviderName()
        // Without performance stats, each counter starts at 0 so that updateCellData can add to
        // it.
        this.wifiPerformanceStatsTxBad = cellSnapshot.getWifiPerformanceStats()?.getTxBad() ?: 0L
        this.wifiPerformanceStatsTxRetries = cellSnapshot.getWifiPerformanceStats()?.getTxRetries() ?: 0L
        this.wifiPerformanceStatsTxSuccess = cellSnapshot.getWifiPerformanceStats()?.getTxSuccess() ?: 0L
        this.wifiPerformanceStatsRxSuccess = cellSnapshot.getWifiPerformanceStats()?.getRxSuccess() ?: 0L
        this.wifiFrequency = cellSnapshot.getWifiInfo()?.getFrequency()
        this.wifiRssi = cellSnapshot.getWifiInfo()?.getRssi()
        this.wifiRssiRangeStart = cellSnapshot.getWifiRssiRange()?.first
        this.wifiRssiRangeEnd = cellSnapshot.getWifiRssiRange()?.last
        this.timestamp = weplanDate.millis
        this.timezone = weplanDate.timezone
        this.granularity = granularity
        this.firstCellTimestamp = cellSnapshot.getDate().millis
        this.reconnectionCounter = 0
        this.dataRoaming = cellSnapshot.getDataRoamingStatus().value
        this.dataSimConnectionStatus = cellSnapshot.getSimConnectionStatus().toJsonString()
        this.callStatus = cellSnapshot.getCallStatus().value
        this.callType = cellSnapshot.getCallType().value
        // Secondary cell fields are set only when a secondary signal exists. Otherwise they keep
        // their null defaults.
        cellSnapshot.getCellData().getSecondaryCellSignal()?.let { secondaryCell ->
            secondaryCellType = secondaryCell.getType().value
            secondaryCellSignalStrength = secondaryCell.toJsonString()
        }
        this.carrierAggregation = cellSnapshot.isCarrierAggregationEnabled()
        this.channel = cellSnapshot.getChannel()
        this.appHostForegroundDurationMillis = cellSnapshot.getAppHostForegroundDurationInMillis()
        this.appHostLaunches = cellSnapshot.getAppHostLaunches()
        this.duplexMode = cellSnapshot.getDuplexMode().value
        this.idleStateLight = cellSnapshot.getIdleStateLightDurationMillis()
        this.idleStateDeep = cellSnapshot.getIdleStateDeepDurationMillis()
        this.isDataSubscription = cellSnapshot.isDataSubscription()
        return this
    }

    //endregion

    override fun getBytesIn(): Long = bytesIn

    override fun getBytesOut(): Long = bytesOut

    override fun getConnection(): ConnectionType {
        return ConnectionType.fromValue(connectionType)
    }

    override fun getDuplexMode(): DuplexType = DuplexType.fromValue(duplexMode)

    override fun getDurationInMillis(): Long = durationInMillis

    override fun isCarrierAggregationEnabled(): Boolean {
        return carrierAggregation
    }

    override fun getChannel(): Int {
        return channel
    }

    override fun isDataSubscription(): Boolean {
        return isDataSubscription
    }

    //region CellDataSource.CellDataUpdatable

    override fun updateCellData(cellSnapshot: SignalRangeConfig) {

        // Counters accumulate across snapshots instead of being replaced, so a row's totals grow
        // with each merge. For example, a stored duration of 60000 ms plus a snapshot of 30000 ms
        // gives 90000 ms, and bytesIn 1000 plus 500 gives 1500.
        this.durationInMillis += cellSnapshot.getDurationInMillis()
        this.appHostForegroundDurationMillis += cellSnapshot.getAppHostForegroundDurationInMillis()
        this.appHostLaunches += cellSnapshot.getAppHostLaunches()
        this.idleStateLight += cellSnapshot.getIdleStateLightDurationMillis()
        this.idleStateDeep += cellSnapshot.getIdleStateDeepDurationMillis()
        this.bytesIn += cellSnapshot.getBytesIn()
        this.bytesOut += cellSnapshot.getBytesOut()
        this.reconnectionCounter += cellSnapshot.getCellReconnectionCounter()
        // Performance counters are added only when the snapshot reports stats. A null stats object
        // leaves the totals unchanged rather than resetting them.
        cellSnapshot.getWifiPerformanceStats()?.let { wifiPerformanceStats ->
            this.wifiPerformanceStatsTxBad += wifiPerformanceStats.getTxBad()
            this.wifiPerformanceStatsTxRetries += wifiPerformanceStats.getTxRetries()
            this.wifiPerformanceStatsTxSuccess += wifiPerformanceStats.getTxSuccess()
            this.wifiPerformanceStatsRxSuccess += wifiPerformanceStats.getRxSuccess()
        }

        val newCellData = cellSnapshot.getCellData()

        // Cell identity, signal, network and location are replaced only when the stored location
        // is absent or a valid one can replace an invalid one. Otherwise the first observation for
        // the row is kept. idCell and cellType are never changed here.
        if (shouldUpdateLocation(newCellData)) {
            this.cellTimestamp = newCellData.getDate().millis
            this.cellIdentity = newCellData.getIdentity()?.toJsonString()
            this.cellSignalStrength = newCellData.getSignalStrength()?.toJsonString()
            this.networkType = cellSnapshot.getNetwork().value
            this.nrState = cellSnapshot.getNrState().value
            this.coverageType = cellSnapshot.getNetwork().coverage.value
            this.cellUserLocation = newCellData.getUserLocation()?.toJsonString()
            this.dataSimConnectionStatus = cellSnapshot.getSimConnectionStatus().toJsonString()
            newCellData.getSecondaryCellSignal()?.let { secondaryCell ->
                secondaryCellType = secondaryCell.getType().value
                secondaryCellSignalStrength = secondaryCell.toJsonString()
            }
            carrierAggregation = cellSnapshot.isCarrierAggregationEnabled()
            channel = cellSnapshot.getChannel()
            duplexMode = cellSnapshot.getDuplexMode().value
            // RSSI and frequency are replaced only together with the location update and only when
            // wifi info is present. SSID and key keep their first values.
            cellSnapshot.getWifiInfo()?.let { wifiData ->
                this.wifiRssi = wifiData.getRssi()
                this.wifiFrequency = wifiData.getFrequency()
            }
            this.secondaryCellDataList = Cell.fromJson(cellSnapshot.getSecondaryCells())
            this.hasSecondaryCells = cellSnapshot.getSecondaryCells().isNotEmpty()
        }

        // Provider info is only overwritten when the new wifi data carries it
        cellSnapshot.getWifiInfo()?.let { wifiData ->
            if (wifiData.hasWifiProviderInfo()) {
                this.providerAsn = wifiData.getWifiProviderAsn()
                this.providerIpRange = wifiData.getWifiProviderName()
            }
        }
    }
    //endregion

    //region CellInfoBase

    override fun getCellData(): CellSnapshot = getCurrentCellData()

    /**
     * Rebuilt from the two stored ends. A start greater than the end yields an empty range.
     */
    override fun getCellDbmRange(): IntRange {
        return IntRange(cellDbmRangeStart, cellDbmRangeEnd)
    }

    override fun getSubscriptionId(): Int = subscriptionId

    override fun getCellReconnectionCounter(): Int {
        return reconnectionCounter
    }

    override fun getNrState(): CoverageStatus = CoverageStatus.fromValue(nrState)

    /**
     * Network type and coverage are stored in separate columns but always come from the same
     * Network2 value, so they are recombined here.
     */
    override fun getNetwork(): Network2 {
        return Network2.fromValue(networkType, coverageType)
    }

    override fun getDate(): WeplanDate = WeplanDate(timestamp, timezone)

    /**
     * Rows whose creation column is NULL fall back to the row timestamp, and both use the row
     * timezone.
     */
    override fun getCreationDate(): WeplanDate = WeplanDate(firstCellTimestamp ?: timestamp, timezone)

    override fun getGranularityInMinutes(): Int = granularity

    override fun getSdkVersion(): Int = sdkVersion

    override fun getSdkVersionName(): String = sdkVersionName

    override fun getDataRoamingStatus(): RoamingType = RoamingType.fromValue(dataRoaming)

    /**
     * A NULL column maps to UnknownSimNetworkSnapshot instead of null.
     */
    override fun getSimConnectionStatus(): SimNetworkSnapshot = dataSimConnectionStatus?.let { SimNetworkSnapshot.deserialize(it) } ?: SimNetworkSnapshot.UnknownSimNetworkSnapshot

    override fun getCallStatus(): CallStatus = CallStatus.fromValue(callStatus)

    override fun getCallType(): CallType = CallType.fromValue(callType)

    /**
     * Parsed from the stored JSON on every call, so each call returns a new list.
     */
    override fun getSecondaryCells(): List<Cell<CellIdentity2, CellSignal>> = Cell.buildAggregated(secondaryCellDataList)

    override fun getWifiInfo(): WifiData = getCurrentWifiInfo()

    override fun getWifiPerformanceStats(): WifiPerformanceStats? {
        // Returns stats only while the stored connection is wifi. For other connections it returns
        // null even if the counters are non-zero.
        return if (getConnection().isWifi()) object: WifiPerformanceStats {
            override fun getRxSuccess(): Long = wifiPerformanceStatsRxSuccess

            override fun getTxBad(): Long = wifiPerformanceStatsTxBad

            override fun getTxRetries(): Long = wifiPerformanceStatsTxRetries

            override fun getTxSuccess(): Long = wifiPerformanceStatsTxSuccess

        } else null
    }

    override fun getWifiRssiRange(): IntRange? {
        // Both ends must be stored for a range to exist. Because of this check, the zero fallbacks
        // are never used.
        return if (wifiRssiRangeStart != null && wifiRssiRangeEnd != null) {
            IntRange(wifiRssiRangeStart ?: 0, wifiRssiRangeEnd ?: 0)
        } else {
            null
        }
    }

    override fun getAppHostForegroundDurationInMillis(): Long {
        return appHostForegroundDurationMillis
    }

    override fun getAppHostLaunches(): Int {
        return appHostLaunches
    }

    override fun getIdleStateLightDurationMillis(): Long {
        return idleStateLight
    }

    override fun getIdleStateDeepDurationMillis(): Long {
        return idleStateDeep
    }

    //endregion


    private inner class CurrentCellData: CellSnapshot {

        override fun getDate(): WeplanDate {
            // Built from millis alone, without the row timezone that getDate applies.
            return WeplanDate(cellTimestamp)
        }

        override fun getType(): CellType {
            return getCellType()
        }

        override fun getCellId(): Long {
            return idCell
        }

        override fun getIdentity(): CellIdentity2? {
            return getCellIdentity()
        }

        override fun getSignalStrength(): CellSignal? {
            return getSignalStrength2()
        }

        override fun getUserLocation(): LocationReadable? {
            return parseUserLocation()
        }

        override fun getSecondaryCellSignal(): CellSignal? {
            return getSecondaryCellSignal2()
        }
    }

    private inner class CurrentWifiInfo: WifiData {
        override fun getWifiKey(): String = wifiKey

        /**
         * A placeholder is returned when no SSID is stored, so callers never get null.
         */
        override fun getSsid(): String = wifiSsid ?: "<unknown ssid>"

        override fun getFrequency(): Int? = wifiFrequency

        override fun getRssi(): Int? = wifiRssi

        /**
         * Missing provider values read back as empty strings.
         */
        override fun getWifiProviderAsn(): String = providerAsn ?: ""

        override fun getWifiProviderName(): String = providerIpRange ?: ""
    }
}
