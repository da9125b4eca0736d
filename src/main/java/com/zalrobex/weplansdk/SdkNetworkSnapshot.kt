package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate

class SdkNetworkSnapshot(
    private val subscription: SdkSubscription,
    override val date: WeplanDate,
    private val trafficUsage: TrafficCounter,
    override val network: NetworkType,
    override val connection: ConnectionType,
    private val serviceState: CellConnectionStatus,
    override val cellEnvironment: CellEnvironment,
    override val location: LocationReadable?,
    override val wifiData: WifiScanResult?,
    private val deviceIdleState: DataConnectionState2,
    private val locationProcessStatus: StatusFlags2,
    override val simConnectionStatus: SimNetworkSnapshot,
    override val callStatus: CallStatus,
    override val callType: CallType
): NetworkSnapshot3 {

    /**
     * The adapter is built once and is null when there is no wifi scan result.
     */
    private val wifiInfoLazy = lazy {
        wifiData?.let {
            WifiInfoAdapter(it)
        }
    }

    override val wifiInfo: WifiData?
        get() = wifiInfoLazy.value

    override val connectionState: DataConnectionState2
        get() = deviceIdleState

    /**
     * A subscription that does not carry data reports zero traffic in both directions.
     */
    override val bytesIn: Long
        get() = if(subscription.isDataSubscription) trafficUsage.bytesIn else 0

    override val bytesOut: Long
        get() = if(subscription.isDataSubscription) trafficUsage.bytesOut else 0

    override val channel: Int
        get() = serviceState.channel

    override val dataRoamingStatus: RoamingType
        get() = getDataRoamingStatus(subscription)

    override val duplexMode: DuplexType
        get() = serviceState.duplexMode

    override val nrState: CoverageStatus
        get() = serviceState.nrState

    override val isCarrierAggregationEnabled: Boolean
        get() = serviceState.isCarrierAggregationEnabled

    /**
     * This returns the location process flags passed to the constructor.
     */
    override val nrState2: StatusFlags2
        get() = locationProcessStatus

    /**
     * A data subscription reports data roaming, and an active non-data subscription reports
     * network roaming. Any other subscription falls back to data roaming.
     */
    private fun getDataRoamingStatus(subscription: SdkSubscription): RoamingType {
        return when {
            subscription.isDataSubscription -> serviceState.getDataRoamingStatus()
            subscription.isActive         -> serviceState.getNetworkRoamingStatus()
            else                          -> serviceState.getDataRoamingStatus()
        }
    }

    /**
     * Forwards each field to the scan result without copying or changing it.
     */
    private class WifiInfoAdapter(private val wifiData: WifiScanResult): WifiData, WifiProviderInfo {
        override fun getFrequency(): Int? = wifiData.frequency
        override fun getRssi(): Int? = wifiData.rssi
        override fun getSsid(): String? = wifiData.wifiSsid
        override fun getWifiKey(): String? = wifiData.wifiProviderKey
        override fun getWifiProviderAsn(): String? = wifiData.wifiProviderAsn
        override fun getWifiProviderName(): String? = wifiData.wifiProviderName
        override fun hasWifiProviderInfo(): Boolean = wifiData.hasWifiProviderInfo()
    }

}
