package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.kpi.network.devices.model.ConnectedDevice
import com.zalrobex.utils.date.WeplanDate

/**
 * KPI source of the network devices KPI, stored through the network devices store and settings
 * (EventSettings). Nothing in the SDK scans the local network, so a snapshot holds the Wi-Fi
 * network the device is on, its private IP there, the location and the KPI settings, and no
 * connected devices.
 */
internal class NetworkDevicesKpiManager(
    private val context: Context,
    private val networkDevicesRepository: EventSettings = context.repositoryProvider().getEventSettings()
) : PingRepositoryBase<DataEventSource, NetworkDeviceSnapshot>(context, networkDevicesRepository) {

    /**
     * A snapshot is taken when the connection type changes.
     */
    override val kpiList: List<TriggerEvent<*>> = listOf(
        TriggerEvent.NetworkConnectionTypeEvent
    )

    override fun createKpiGenerator(
        sdkSubscription: SdkSubscription,
        telephonyRepository: TelephonyRepository
    ): Subscriber<NetworkDeviceSnapshot> {
        return NetworkDevicesSnapshotProvider(
            sdkSubscription,
            SdkDataSources(
                context.repositoryProvider(),
                context.getDataConnectivityRepository(),
                telephonyRepository,
                sdkSubscription
            ),
            networkDevicesRepository
        )
    }

    /**
     * Builds one snapshot per event while the device is on Wi-Fi, only for the data subscription,
     * so a network is not stored once per SIM.
     */
    private class NetworkDevicesSnapshotProvider(
        private val sdkSubscription: SdkSubscription,
        private val dataSources: SdkDataSources,
        private val settingsRepository: SettingsRepository2
    ) : Subscriber<NetworkDeviceSnapshot> {

        private val snapshotListeners = ArrayList<SnapshotListener2<NetworkDeviceSnapshot>>()

        override fun addSnapshotListener(snapshotListener: SnapshotListener2<NetworkDeviceSnapshot>) {
            if (!snapshotListeners.contains(snapshotListener)) {
                snapshotListeners.add(snapshotListener)
            }
        }

        override fun setTrigger(trigger: Trigger) {}

        /**
         * The context snapshot's Wi-Fi data is unknown off Wi-Fi: then nothing is stored.
         */
        override fun notifyEvent(event: Any?) {
            if (sdkSubscription.isDataSubscription) {
                val contextSnapshot = dataSources.createSnapshot()
                val wifiData = contextSnapshot.wifiData
                if (!wifiData.isUnknown()) {
                    val snapshot = WifiNetworkSnapshot(
                        ip = wifiData.privateIp,
                        wifiData = wifiData,
                        location = contextSnapshot.location,
                        settings = settingsRepository.settings,
                        date = contextSnapshot.date,
                        simConnectionStatus = contextSnapshot.simConnectionStatus
                    )
                    snapshotListeners.forEach { it.onSnapshot(snapshot, sdkSubscription) }
                }
            }
        }
    }

    private class WifiNetworkSnapshot(
        private val ip: String,
        private val wifiData: WifiScanResult,
        private val location: LocationReadable?,
        private val settings: NetworkTestConfig,
        override val date: WeplanDate,
        override val simConnectionStatus: SimNetworkSnapshot
    ) : NetworkDeviceSnapshot {
        override fun getIp(): String = ip
        override fun getWifiData(): WifiScanResult = wifiData
        override fun getConnectedDeviceList(): List<ConnectedDevice> = emptyList()
        override fun getLocation(): LocationReadable? = location
        override fun getSettings(): NetworkTestConfig = settings
    }
}
