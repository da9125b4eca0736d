/*
 * Builds device snapshots by combining a SIM-state status, fetched on demand, with the latest
 * battery, data-connection and screen-orientation values. Those three values come from streams of
 * the connectivity repository. startMonitoring registers one listener on each stream, and a new
 * event on any of them rebuilds a full snapshot and publishes it. That snapshot takes the event's
 * own value and the current value of the other two streams. getCurrentData builds the same
 * snapshot without an event. A snapshot exists only when the status request yields a non-null
 * result.
 */
package com.zalrobex.weplansdk

import android.content.Context
import java.util.concurrent.CountDownLatch

class DeviceSnapshotEventSource(
    context: Context
) : AbstractEventSource<DeviceSnapshot>() {

    override val source: SdkEventType
        get() = SdkEventType.DeviceSnapshot

    /**
     * Resolved on first use, so the repository is not looked up until a snapshot is first built.
     */
    private val deviceStatusSource by lazy {
        context.repositoryProvider().getSimStateRepository()
    }

    private val batteryInfoSource by lazy {
        context.getDataConnectivityRepository().getStream(TriggerEvent.DeviceBatteryEvent)
    }

    /**
     * Kept in a lazy field so that stopMonitoring removes the exact object that startMonitoring
     * added.
     */
    private val batteryInfoListener by lazy {
        object : EventListener<BatteryInfo> {

            override val name: String? get() = super.name

            override fun onNewEvent(event: BatteryInfo) {
                // When no device status is available, the build returns null and nothing is
                // published.
                buildSnapshot(batteryInfo = event)?.run {
                    publishStatus(this)
                }
            }

            override fun onError(error: LabelledValue) {
                /* do nothing */
            }
        }
    }

    private val orientationSource by lazy {
        context.getDataConnectivityRepository().getStream(TriggerEvent.UserScreenOrientationEvent)
    }

    private val orientationListener by lazy {
        object : EventListener<ScreenOrientation> {

            override val name: String? get() = super.name

            override fun onNewEvent(event: ScreenOrientation) {
                buildSnapshot(deviceOrientation = event)?.run {
                    publishStatus(this)
                }
            }

            override fun onError(error: LabelledValue) {
                /* do nothing */
            }
        }
    }

    private val idleStateSource by lazy {
        context.getDataConnectivityRepository().getStream(TriggerEvent.DeviceDataConnectionStateEvent)
    }

    private val idleStateListener by lazy {
        object : EventListener<DataConnectionState2> {

            override val name: String? get() = super.name

            override fun onNewEvent(event: DataConnectionState2) {
                buildSnapshot(idleState = event)?.run {
                    publishStatus(this)
                }
            }

            override fun onError(error: LabelledValue) {
                /* do nothing */
            }
        }
    }

    /**
     * The default arguments are evaluated on each call. So every snapshot blocks on a fresh status
     * request and reads each stream's current value, and a stream with no value yet falls back to
     * the inactive, empty or unknown constant. For example, an orientation event that arrives
     * while the battery stream has no data yields a snapshot with that orientation and
     * BatteryInfo.EmptyBatteryInfo.
     */
    private fun buildSnapshot(
        deviceStatus: SnapshotProvider2? = requestDeviceStatus(),
        idleState: DataConnectionState2 = idleStateSource.getCurrentData() ?: DataConnectionState2.InactiveState,
        batteryInfo: BatteryInfo = batteryInfoSource.getCurrentData() ?: BatteryInfo.EmptyBatteryInfo,
        deviceOrientation: ScreenOrientation = orientationSource.getCurrentData() ?: ScreenOrientation.Unknown
    ): DeviceSnapshot? {
        return deviceStatus?.run {
            DeviceSnapshotData(
                deviceStatus = this,
                dataConnection = idleState,
                batteryInfo = batteryInfo,
                status = deviceOrientation
            )
        }
    }

    /**
     * The device status source answers asynchronously; this waits for its answer, as
     * TelephonyRepository.CellEnvironmentHelper.getCellsSync does for cells.
     */
    private fun requestDeviceStatus(): SnapshotProvider2? {
        val latch = CountDownLatch(1)
        var deviceStatus: SnapshotProvider2? = null
        deviceStatusSource.requestStatus {
            deviceStatus = it
            latch.countDown()
        }
        // Blocks the calling thread, including a listener callback, until the status callback
        // counts down. The latch also makes the write to deviceStatus visible on this thread.
        latch.await()
        return deviceStatus
    }

    override fun startMonitoring() {
        batteryInfoSource.addListener(batteryInfoListener)
        idleStateSource.addListener(idleStateListener)
        orientationSource.addListener(orientationListener)
    }

    override fun stopMonitoring() {
        batteryInfoSource.removeListener(batteryInfoListener)
        idleStateSource.removeListener(idleStateListener)
        orientationSource.removeListener(orientationListener)
    }

    /**
     * Each call issues its own blocking status request.
     */
    override fun getCurrentData(): DeviceSnapshot? = buildSnapshot()

    /**
     * SnapshotProvider2 members are delegated to deviceStatus; only the three listener fields are
     * stored here.
     */
    private class DeviceSnapshotData(
        private val deviceStatus: SnapshotProvider2,
        override val dataConnection: DataConnectionState2,
        override val batteryInfo: BatteryInfo,
        override val status: ScreenOrientation
    ) : DeviceSnapshot, SnapshotProvider2 by deviceStatus {
        // The printed form shows only the device status, not the three listener values.
        override fun toString(): String = deviceStatus.toString()
    }
}
