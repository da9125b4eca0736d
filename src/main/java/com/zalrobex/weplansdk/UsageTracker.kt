/*
 * Produces usage deltas between consecutive network snapshots for one subscription. Each
 * listenForUsage call takes the last stored snapshot as the baseline, or an empty one if none is
 * stored. It then builds a current snapshot from traffic counters, event streams and repositories,
 * and stores that as the new baseline. Finally, unless the previous snapshot had an active call,
 * it hands the callback a delta between the two. The delta's dimensions are taken from the
 * previous snapshot.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.date.WeplanDateUtils

class UsageTracker(
    private val sdkSubscription: SdkSubscription,
    private val telephonyRepository: TelephonyRepository,
    private val usageSnapshotManager: LastDataStore<NetworkSnapshot3>,
    private val eventDetectorProvider: EventHub,
    private val repositoryProvider: RepositoryProvider
) {

    /**
     * Traffic counters are read from its payload each time a snapshot is built.
     */
    private val processor = TrafficStatsProvider()

    fun listenForUsage(callback: (UsageTrackingEvent) -> Unit) {
        // With nothing stored yet, EmptyNetworkSnapshot is the baseline, so the first delta runs
        // from its date and byte counts.
        val lastSnapshotData = usageSnapshotManager.get() ?: NetworkSnapshot3.EmptyNetworkSnapshot

        val lastSnapshot = object : NetworkSnapshot3 by lastSnapshotData {}

        val currentCallState = getCurrentCallState()

        // Every stream or repository value that comes back null is replaced by an unknown,
        // inactive or disabled default. The cell environment instead falls back to the previous
        // snapshot's one.
        val currentSnapshot = SdkNetworkSnapshot(
            subscription = sdkSubscription,
            date = WeplanDateUtils.now(),
            trafficUsage = processor.payload,
            network = eventDetectorProvider.callStatusStream.createSnapshot(sdkSubscription)?.network ?: NetworkType.NETWORK_TYPE_UNKNOWN,
            connection = (eventDetectorProvider.networkStream.getCurrentData() ?: ConnectionType.UNKNOWN).run {
                // Any connection other than WIFI is reported as TETHERING while tethering is
                // active; WIFI is kept even while tethering.
                if (this != ConnectionType.WIFI && repositoryProvider.getSimRepository().tetheringStatus.isActive()) {
                    ConnectionType.TETHERING
                } else {
                    this
                }
            },
            cellEnvironment = telephonyRepository.getCellEnvironment() ?: lastSnapshot.cellEnvironment,
            location = eventDetectorProvider.cellStream.getCurrentData()?.location,
            serviceState = eventDetectorProvider.phoneStateStream.createSnapshot(sdkSubscription) ?: ServiceState2.UnknownCellConnectionStatus,
            wifiData = repositoryProvider.getTrafficRepository().getSource(),
            deviceIdleState = eventDetectorProvider.getStream(TriggerEvent.DeviceDataConnectionStateEvent).getCurrentData() ?: DataConnectionState2.InactiveState,
            locationProcessStatus = eventDetectorProvider.getStream(TriggerEvent.DeviceStatusFlagsEvent).getCurrentData() ?: StatusFlags2.DisabledStatus,
            simConnectionStatus = eventDetectorProvider.screenStateStream.createSnapshot(sdkSubscription) ?: SimNetworkSnapshot.UnknownSimNetworkSnapshot,
            callStatus = currentCallState.callStatus,
            callType = currentCallState.callType
        )

        // The baseline is stored before the call check, so the interval that began during a call
        // is dropped rather than merged into the next delta.
        usageSnapshotManager.update(currentSnapshot)

        if(!lastSnapshot.isCallActive()) {
            val usageTrackingEvent = this.buildUsageDelta(lastSnapshot, currentSnapshot)
            callback.invoke(usageTrackingEvent)
        }
    }

    /**
     * From S on, the state comes from the UserCallStateEvent stream; before S, from the
     * reportingSettings of the UserReportingConfigEvent snapshot. A null result gives
     * UnknownState, with status Unknown and type None.
     */
    private fun getCurrentCallState(): CallState {
        val currentCallStateFromStream: CallState? = if(OSVersionUtils.isGreaterOrEqualThanS()) {
            eventDetectorProvider.getStream(TriggerEvent.UserCallStateEvent).getCurrentData()
        } else {
            (eventDetectorProvider.getStream(TriggerEvent.UserReportingConfigEvent) as DataSourceListener<ReportingConfigProvider>).createSnapshot(sdkSubscription)?.reportingSettings
        }

        return currentCallStateFromStream ?: CallState.UnknownState
    }

    /**
     * Bytes are current minus previous counters, forced to 0 when the subscription is not the data
     * one; for example, 1000 then 1500 bytes in gives 500. The elapsed time is measured to now
     * rather than to currentSnapshot's date. Each duration field takes either the full elapsed
     * time or 0, depending only on the previous snapshot's state.
     */
    private fun buildUsageDelta(
        previousSnapshot: NetworkSnapshot3,
        currentSnapshot: NetworkSnapshot3
    ): UsageTrackingEvent {
        val currentDate = WeplanDateUtils.now()

        val bytesIn = if(!sdkSubscription.isDataSubscription) 0L else  (currentSnapshot.bytesIn - previousSnapshot.bytesIn)
        val bytesOut = if(!sdkSubscription.isDataSubscription) 0L else (currentSnapshot.bytesOut - previousSnapshot.bytesOut)
        val elapsedTime = WeplanDateUtils.nowMillis() - previousSnapshot.date.millis
        return UsageSnapshotImpl(
            dateStart = previousSnapshot.date,
            dateEnd = currentDate,
            bytesIn = bytesIn,
            bytesOut = bytesOut,
            durationInMillis = elapsedTime,
            appHostForegroundMillis = if (previousSnapshot.nrState2.isRunning) elapsedTime else 0L,
            appHostLaunches = if (isNewProcessState(previousSnapshot, currentSnapshot.nrState2)) 1 else 0,
            idleLightMillis = if (previousSnapshot.connectionState.isDataActive())  elapsedTime else 0L,
            idleDeepMillis = if (previousSnapshot.connectionState.isVoiceActive())  elapsedTime else 0L,
            wifiPerformanceStats = buildWifiDelta(currentSnapshot, previousSnapshot)
        ).run { StatSnapshot(delta = this, dimensions = previousSnapshot) }
    }

    /**
     * A launch is counted only on a not-running to running transition. For example, previous
     * stopped and current running gives true; running to running gives false.
     */
    private fun isNewProcessState(
        previousSnapshot: NetworkSnapshot3,
        currentProcessInfo: StatusFlags2
    ): Boolean {
        return !previousSnapshot.nrState2.isRunning
                && currentProcessInfo.isRunning
    }

    /**
     * Returns null unless the previous connection was Wi-Fi and both snapshots have primary Wi-Fi
     * data.
     */
    private fun buildWifiDelta(
        current: NetworkSnapshot3,
        previousSnapshot: NetworkSnapshot3
    ): WifiPerformanceStats? {
        if (!previousSnapshot.connection.isWifi) {
            return null
        }

        val previousWifiSnapshot = previousSnapshot.wifiData?.primaryRepository ?: return null
        val currentWifiSnapshot = current.wifiData?.primaryRepository ?: return null


        // For each counter, previous 500 and current 200 give 200, while previous 200 and current
        // 500 give 300.
        val txSuccessDelta = (currentWifiSnapshot.txSuccess - previousWifiSnapshot.txSuccess).run {
            if (this < 0) {
                currentWifiSnapshot.txSuccess // If negative, we take the initial value
            } else {
                this
            }
        }

        val rxSuccessDelta = (currentWifiSnapshot.rxSuccess - previousWifiSnapshot.rxSuccess).run {
            if (this < 0) {
                currentWifiSnapshot.rxSuccess // If negative, we take the initial value
            } else {
                this
            }
        }

        val txBadDelta = (currentWifiSnapshot.txBad - previousWifiSnapshot.txBad).run {
            if (this < 0) {
                currentWifiSnapshot.txBad // If negative, we take the initial value
            } else {
                this
            }
        }

        val txRetriesDelta = (currentWifiSnapshot.txRetries - previousWifiSnapshot.txRetries).run {
            if (this < 0) {
                currentWifiSnapshot.txRetries // If negative, we take the initial value
            } else {
                this
            }
        }

        return WifiDelta(
            txBad = txBadDelta,
            txRetries = txRetriesDelta,
            txSuccess = txSuccessDelta,
            rxSuccess = rxSuccessDelta
        )
    }

    /**
     * Holds the four Wi-Fi counter deltas computed by buildWifiDelta.
     */
    private class WifiDelta(
        override val txBad: Long,
        override val txRetries: Long,
        override val txSuccess: Long,
        override val rxSuccess: Long
    ) : WifiPerformanceStats
}
