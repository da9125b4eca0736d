/*
 * Assembles a NetworkSnapshot3 from already collected parts. Most values pass straight through,
 * and a few are derived. Traffic bytes are zeroed unless the subscription is the data one, and
 * roaming is chosen from the service state by the subscription's role. Wifi data is wrapped lazily
 * in an adapter. Cell data, secondary cells and call activity are computed each time they are
 * read, by the NetworkSnapshot3 defaults, from this snapshot.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate

class SdkNetworkSnapshot(
    private val subscription: SdkSubscription,
    override val date: WeplanDate,
    private val trafficUsage: TrafficCounter,
    override val network: NetworkType,
    override val connection: ConnectionType,
    private val serviceState: ServiceState2,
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
     * Creates the adapter once, on the first wifiInfo read, and stays null when no scan result was
     * given.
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
     * For example, a subscription that is not the data one, with a counter showing 500 bytes in,
     * reports 0 here and in bytesOut.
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
        get() = serviceState.isCarrierAggregationEnabled()

    /**
     * Like secondaryCells and isCallActive, this is recomputed from this snapshot on every access
     * rather than stored.
     */
    override val cellData: CellSnapshot?
        get() = NetworkSnapshot3.NetworkSnapshotDefaults.getCellDataDefault(this)

    override val secondaryCells: List<Cell<CellIdentity2, CellSignal>>
        get() = NetworkSnapshot3.NetworkSnapshotDefaults.getSecondaryCellsDefault(this)

    override fun isCallActive(): Boolean = NetworkSnapshot3.NetworkSnapshotDefaults.isCallActiveDefault(this)

    override val nrState2: StatusFlags2
        get() = locationProcessStatus

    /**
     * Cases are checked in order. A data subscription gets data roaming, an active subscription
     * that is not the data one gets voice roaming, and anything else falls back to data roaming.
     */
    private fun getDataRoamingStatus(subscription: SdkSubscription): RoamingType {
        return when {
            subscription.isDataSubscription -> serviceState.dataRoaming
            subscription.isActive         -> serviceState.voiceRoaming
            else                          -> serviceState.dataRoaming
        }
    }

    /**
     * Forwards every property to the wrapped scan result on each access, so it reads the current
     * values of that object.
     */
    internal class WifiInfoAdapter(private val wifiData: WifiScanResult): WifiData, WifiProviderInfo {
        override val frequency: Int? get() = wifiData.getFrequency()
        override val rssi: Int? get() = wifiData.getRssi()
        override val ssid: String get() = wifiData.wifiSsid
        override val wifiKey: String get() = wifiData.wifiProviderKey
        override fun getWifiProviderAsn(): String = wifiData.getWifiProviderAsn()
        override fun getWifiProviderName(): String = wifiData.getWifiProviderName()
        override fun hasWifiProviderInfo(): Boolean = wifiData.hasWifiProviderInfo()
    }

}
