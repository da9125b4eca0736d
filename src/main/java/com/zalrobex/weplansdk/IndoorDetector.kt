package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.secondary.SecondaryCell
import com.zalrobex.sdk.core.domain.controller.data.sensor.generic.model.SensorEventInfo
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDateUtils

/**
 * Builds the indoor/outdoor snapshots of one subscription: screen, battery, network, last Wi-Fi
 * scan, neighbouring cells, a sensor reading and the ringer mode, next to the context snapshot.
 * The indoor action makes one at once; any other event makes one only when the indoor ban time has
 * passed since the last. Sensors are read off the calling thread.
 */
class IndoorDetector(
    private val subscriptionId: SdkSubscription,
    private val telephonyRepository: TelephonyRepository,
    private val analyticsSettings: AnalyticsSettings,
    private val eventRepository: RepositoryProvider,
    private val dataConnectivityRepository: EventHub
) : SnapshotProducer<DeviceSnapshot2>(subscriptionId, eventRepository, dataConnectivityRepository, telephonyRepository) {

    private var lastSnapshotMillis = 0L

    override fun notifyEvent(event: Any?) {
        val settings = analyticsSettings.getSettings()
        val now = WeplanDateUtils.nowMillis()
        if (event == ActionResult.Resumed || now - lastSnapshotMillis >= settings.indoorSettings.getWifiScanBanTime()) {
            lastSnapshotMillis = now
            doAsync {
                val sensorEvents = eventRepository.getServiceStateRepository().readSensorEvents(settings.sensorSettings)
                emitSnapshot { eventualData ->
                    IndoorSnapshot(
                        screenUsageInfo = getScreenUsage(),
                        batteryInfo = dataConnectivityRepository.getStream(TriggerEvent.DeviceBatteryEvent).getCurrentData()
                            ?: BatteryInfo.EmptyBatteryInfo,
                        network = dataConnectivityRepository.callStatusStream.createSnapshot(subscriptionId)?.network,
                        scanWifiList = dataConnectivityRepository.getStream(TriggerEvent.DeviceWifiScanEvent).getCurrentData()?.scanWifiList
                            ?: emptyList(),
                        neighbouringCells = telephonyRepository.getNeighbouringCells(),
                        currentSensorStatus = sensorEvents,
                        ringerMode = dataConnectivityRepository.getStream(TriggerEvent.UserRingerModeEvent).getCurrentData(),
                        eventualData = eventualData
                    )
                }
            }
        }
    }

    /**
     * The current screen state, since when it holds and for how long so far.
     */
    private fun getScreenUsage(): DeviceEvent {
        val latest = dataConnectivityRepository.getStream(TriggerEvent.UserPowerStateEvent).latestStatus
            ?: return DeviceEvent.EmptyDeviceEvent
        return object : DeviceEvent {
            override fun getTimestamp(): Long? = latest.detectionDate.millis
            override fun getDuration(): Long? = latest.elapsedTimeInMillis
            override fun getScreenState(): ScreenState = latest.status
        }
    }

    private class IndoorSnapshot(
        override val screenUsageInfo: DeviceEvent,
        override val batteryInfo: BatteryInfo,
        override val network: NetworkType?,
        override val scanWifiList: List<ScanWifiData>,
        override val neighbouringCells: List<SecondaryCell<CellData, CellSignal>>,
        override val currentSensorStatus: List<SensorEventInfo>,
        override val ringerMode: RingerMode?,
        private val eventualData: CellEventSource
    ) : DeviceSnapshot2, CellEventSource by eventualData
}
