/*
 * Holds a fixed snapshot of cell, network, connection, wifi, traffic, call and idle-state data,
 * built through a mutable Builder. Callers chain the with methods and finish with withCellData,
 * which stores the cell data, clamps negative durations and counts to zero, and constructs
 * CellInfoData. Some interface members are not stored but derived on each read, from
 * CellSnapshotDefaults or from the stored timestamp. A private adapter exposes wifi provider
 * status as wifi data.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.utils.date.WeplanDate

/**
 * Every value is copied from the Builder once, at construction, so reassigning Builder fields
 * afterwards does not change a built instance.
 */
class CellInfoData(builder: Builder): CellSnapshot3, Connectable {

    override val cellData: CellSnapshot = builder.cellData
    override val network: NetworkType = builder.network
    override val connection: ConnectionType = builder.connection
    /**
     * Kept as raw milliseconds; date wraps it in a new WeplanDate on every read, and it is 0 if
     * withDate was never called.
     */
    private val timestamp: Long = builder.timestamp
    override val wifiInfo: WifiData? = builder.wifiInfo
    private val wifiPerformanceStats: WifiPerformanceStats? = builder.wifiPerformanceStats
    override val bytesIn: Long = builder.bytesIn
    override val bytesOut: Long = builder.bytesOut
    override val dataRoamingStatus: RoamingType = builder.dataRoamingStatus
    override val simConnectionStatus: SimNetworkSnapshot = builder.simConnectionStatus
    override val callStatus: CallStatus = builder.callStatus
    override val callType: CallType = builder.callType
    override val nrState: CoverageStatus = builder.nrState
    override val isCarrierAggregationEnabled: Boolean = builder.carrierAggregationEnabled
    override val channel: Int = builder.channel
    override val duplexMode: DuplexType = builder.duplexMode
    private val durationInMillis: Long = builder.durationInMillis
    private val appHostForegroundDurationInMillis: Long = builder.appHostForegroundDurationInMillis
    private val appHostLaunches: Int = builder.appHostLaunches
    private val idleStateLightDurationMillis: Long = builder.idleStateLightDurationMillis
    private val idleStateDeepDurationMillis: Long = builder.idleStateDeepDurationMillis

    override fun getWifiPerformanceStats(): WifiPerformanceStats? = wifiPerformanceStats
    override fun getDurationInMillis(): Long = durationInMillis
    override fun getAppHostForegroundDurationInMillis(): Long = appHostForegroundDurationInMillis
    override fun getAppHostLaunches(): Int = appHostLaunches
    override fun getIdleStateLightDurationMillis(): Long = idleStateLightDurationMillis
    override fun getIdleStateDeepDurationMillis(): Long = idleStateDeepDurationMillis

    /**
     * The four members below are not stored: each read calls CellSnapshotDefaults and passes this
     * instance.
     */
    override val cellDbmRange: IntRange
        get() = CellSnapshot3.CellSnapshotDefaults.getValidCellIdRange(this)
    override val cellReconnectionCounter: Int
        get() = CellSnapshot3.CellSnapshotDefaults.getDefaultValue(this)
    override val wifiRssiRange: IntRange?
        get() = CellSnapshot3.CellSnapshotDefaults.getNullRange(this)
    override val secondaryCells: List<Cell<CellIdentity2, CellSignal>>
        get() = CellSnapshot3.CellSnapshotDefaults.getEmptyCells(this)

    override val date: WeplanDate
        get() = WeplanDate(timestamp)

    /**
     * True for every instance, whatever the Builder held.
     */
    override val isDataSubscription: Boolean
        get() = true

    /**
     * Fields start at unknown, none, zero or null defaults. Each with method except withCellData
     * returns this same Builder, so calls can be chained.
     */
    class Builder {
        var network: NetworkType = NetworkType.NETWORK_TYPE_UNKNOWN
        var connection: ConnectionType = ConnectionType.UNKNOWN
        var durationInMillis: Long = 0L
        var timestamp: Long = 0L
        var wifiInfo: WifiData? = null
        var wifiPerformanceStats: WifiPerformanceStats? = null
            /**
             * Fields with a private setter can be read from outside, but only code inside Builder
             * assigns them.
             */
            private set
        var bytesIn: Long = 0
            private set
        var bytesOut: Long = 0
            private set
        var dataRoamingStatus: RoamingType = RoamingType.Unknown
            private set
        var simConnectionStatus: SimNetworkSnapshot = SimNetworkSnapshot.UnknownSimNetworkSnapshot
        var callStatus: CallStatus = CallStatus.Unknown
            private set
        var callType: CallType = CallType.None
            private set
        var nrState: CoverageStatus = CoverageStatus.None
            private set
        var carrierAggregationEnabled: Boolean = false
            private set
        var channel: Int = -1
            private set
        var duplexMode: DuplexType = DuplexType.Unknown
            private set
        var appHostForegroundDurationInMillis: Long = 0L
            private set
        var appHostLaunches: Int = 0
            private set
        var idleStateLightDurationMillis: Long = 0
            private set
        var idleStateDeepDurationMillis: Long = 0
            private set

        /**
         * Must be set before CellInfoData(this) runs, or reading it throws
         * UninitializedPropertyAccessException. withCellData sets it and then builds.
         */
        lateinit var cellData: CellSnapshot

        /**
         * Stores only the millis, not the WeplanDate object.
         */
        fun withDate(dateTime: WeplanDate) = this.apply {
            timestamp = dateTime.millis
        }

        fun withNetwork(networkType: NetworkType) = this.apply {
            network = networkType
        }

        fun withConnection(connectionType: ConnectionType) = this.apply {
            connection = connectionType
        }

        /**
         * A null provider leaves any earlier wifiInfo in place instead of clearing it. A non-null
         * one is wrapped in ProviderWifiInfo.
         */
        fun withWifiProvider(wifiProvider: CompositeStatus?): Builder {
            wifiProvider?.let {
                wifiInfo = ProviderWifiInfo(it)
            }
            return this
        }

        fun withDurationInMillis(durationInMillis: Long) = this.apply {
            this.durationInMillis = durationInMillis
        }

        fun withSimConnectionStatus(simConnectionStatus: SimNetworkSnapshot) = this.apply {
            this.simConnectionStatus = simConnectionStatus
        }

        /**
         * This is the final step of the chain: it returns CellInfoData, not the Builder. Negative
         * values are set to 0 before construction, so a durationInMillis of -1200 becomes 0, while
         * 1200 stays 1200.
         */
        fun withCellData(cellData: CellSnapshot): CellInfoData {
            this.cellData = cellData

            if (durationInMillis < 0) {
                durationInMillis = 0
            }

            if (idleStateDeepDurationMillis < 0) {
                idleStateDeepDurationMillis = 0
            }
            if (idleStateLightDurationMillis < 0) {
                idleStateLightDurationMillis = 0
            }
            if (appHostForegroundDurationInMillis < 0) {
                appHostForegroundDurationInMillis = 0
            }
            
            if (appHostLaunches < 0) {
                appHostLaunches = 0
            }

            return CellInfoData(this)
        }
    }

    /**
     * Forwards ssid, key, provider name, ASN and the provider-info check to the wrapped
     * CompositeStatus. Frequency and rssi are always null.
     */
    private class ProviderWifiInfo(
        private val wifiProvider: CompositeStatus
    ): WifiData, WifiProviderInfo {
        override val ssid: String
            get() = wifiProvider.wifiSsid
        override fun getWifiProviderName(): String = wifiProvider.getWifiProviderName()
        override fun getWifiProviderAsn(): String = wifiProvider.getWifiProviderAsn()
        override val wifiKey: String
            get() = wifiProvider.wifiProviderKey
        override val frequency: Int?
            get() = null
        override val rssi: Int?
            get() = null
        override fun hasWifiProviderInfo(): Boolean = wifiProvider.hasWifiProviderInfo()
    }

}
