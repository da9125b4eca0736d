package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.sdk.core.extension.getDistance
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

/**
 * Groups the locations of one subscription. A fix within the group distance limit of the group's
 * first fix joins the group; a fix farther away closes it, hands it to the listeners as a
 * MobilityWindow and starts the next group. Fixes less accurate than the settings allow are
 * skipped. A Wi-Fi scan that comes within the grouping time of the group's last fix is kept with
 * the group: its networks at or above the minimum RSSI, strongest first, up to the Wi-Fi limit.
 */
class LocationGroup(
    private val sdkSubscription: SdkSubscription,
    private val eventHub: EventHub,
    private val locationGroupRepository: IndoorEventSource
) : Subscriber<MobilityWindow> {

    private val listeners = mutableListOf<SnapshotListener2<MobilityWindow>>()
    private var currentGroup: Group? = null

    override fun addSnapshotListener(snapshotListener: SnapshotListener2<MobilityWindow>) {
        if (!listeners.contains(snapshotListener)) {
            listeners.add(snapshotListener)
        }
    }

    /**
     * The windows carry no trigger, so the one set by the collector is not kept.
     */
    override fun setTrigger(trigger: Trigger) {}

    @Synchronized
    override fun notifyEvent(event: Any?) {
        when (event) {
            is LocationProvider -> event.location?.let { onLocation(it) }
            is WifiScanListProvider -> onWifiScan(event.scanWifiList)
        }
    }

    private fun onLocation(location: LocationReadable) {
        val settings = locationGroupRepository.settings
        if (location.accuracy > settings.maxAccuracy) return

        val group = currentGroup
        if (group != null && group.add(location, settings.groupDistanceLimit)) return

        group?.let { closed ->
            val window = closed.toWindow(
                limitInMeters = settings.groupDistanceLimit,
                simConnectionStatus = eventHub.screenStateStream.createSnapshot(sdkSubscription) ?: SimNetworkSnapshot.UnknownSimNetworkSnapshot
            )
            listeners.forEach { it.onSnapshot(window, sdkSubscription) }
        }
        currentGroup = Group(
            location,
            eventHub.getStream(TriggerEvent.MobilityEvent).getCurrentData() ?: DetectedActivityType.UNKNOWN
        )
    }

    private fun onWifiScan(scanWifiList: List<ScanWifiData>) {
        val settings = locationGroupRepository.settings
        val group = currentGroup ?: return
        if (WeplanDateUtils.nowMillis() - group.dateEnd.millis <= settings.maxTimeToGroupByWifiScan) {
            group.scanWifiList = scanWifiList
                .filter { it.getRssi() >= settings.minWifiRssi }
                .sortedByDescending { it.getRssi() }
                .take(settings.wifiLimit)
        }
    }

    /**
     * An open group: its first fix, the distances of the later fixes to it, and the date of the
     * last fix.
     */
    private class Group(val location: LocationReadable, val mobilityStatus: DetectedActivityType) {
        private val distances = mutableListOf<Float>()
        var dateEnd: WeplanDate = location.date
            private set
        var scanWifiList: List<ScanWifiData> = emptyList()

        fun add(newLocation: LocationReadable, limitInMeters: Int): Boolean {
            val distance = location.getDistance(newLocation)
            if (distance > limitInMeters) return false
            distances.add(distance)
            dateEnd = newLocation.date
            return true
        }

        fun toWindow(limitInMeters: Int, simConnectionStatus: SimNetworkSnapshot): MobilityWindow = Window(
            location = location,
            dateStart = location.date,
            dateEnd = dateEnd,
            minDistance = distances.minOrNull() ?: 0f,
            maxDistance = distances.maxOrNull() ?: 0f,
            eventCount = distances.size + 1,
            mobilityStatus = mobilityStatus,
            limitInMeters = limitInMeters,
            scanWifiList = scanWifiList,
            simConnectionStatus = simConnectionStatus
        )
    }

    private class Window(
        override val location: LocationReadable,
        override val dateStart: WeplanDate,
        override val dateEnd: WeplanDate,
        override val minDistance: Float,
        override val maxDistance: Float,
        override val eventCount: Int,
        override val mobilityStatus: DetectedActivityType,
        override val limitInMeters: Int,
        override val scanWifiList: List<ScanWifiData>,
        override val simConnectionStatus: SimNetworkSnapshot
    ) : MobilityWindow {
        override val date: WeplanDate
            get() = dateStart
    }
}
