/*
 * Turns battery and power events into battery change events that span two consecutive battery
 * snapshots, but only for a data subscription. notifyEvent passes a BatteryInfo straight to
 * processBatteryInfo, or on a PowerEvent reads the latest value from the battery stream.
 * processBatteryInfo builds a snapshot with the primary cell, compares it with the one kept in
 * BatterySnapshotHolder, notifies listeners, then stores the new snapshot. So each event is
 * measured against the one before it. BatteryChangeEvent credits the time between the two
 * snapshots to the earlier snapshot's status.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import kotlin.math.max
import kotlin.math.min

class BatterySnapshotProvider(
    private val sdkSubscription: SdkSubscription,
    private val telephonyRepository: TelephonyRepository,
    private val eventDetectorProvider: EventHub
) : Subscriber<BatteryStatus> {

    /**
     * The three streams are fetched from the hub lazily, on first use, not at construction.
     */
    private val batteryInfoSource: StatusProvider<BatteryInfo> by lazy {
        eventDetectorProvider.getStream(TriggerEvent.DeviceBatteryEvent)
    }
    private val cellDataSource: StatusProvider<LocationProvider> by lazy {
        eventDetectorProvider.cellStream
    }
    private val simConnectionSource: SnapshotSource<SdkDataSource> by lazy {
        eventDetectorProvider.screenStateStream
    }
    /**
     * Listeners are called in registration order. addSnapshotListener uses equals() to skip a
     * listener that is already registered.
     */
    private val snapshotListeners = ArrayList<SnapshotListener2<BatteryStatus>>()

    /**
     * Keeps the previous snapshot between events. It starts as a DefaultBatterySnapshot, so the
     * first comparison is made against that placeholder.
     */
    private val lastSnapshotHolder: BatterySnapshotHolder by lazy {
        BatterySnapshotHolder()
    }

    override fun addSnapshotListener(snapshotListener: SnapshotListener2<BatteryStatus>) {
        if (snapshotListeners.contains(snapshotListener).not()) {
            snapshotListeners.add(snapshotListener)
        }
    }

    /**
     * A change event needs both ends of the span to report isAvailable, so a span that touches an
     * unavailable snapshot is never reported.
     */
    private fun isAvailableTransition(
        last: BatterySnapshot,
        current: BatterySnapshot
    ): Boolean = last.isAvailable && current.isAvailable

    /**
     * Every listener gets the same event object along with this provider's subscription.
     */
    private fun notifyListeners(batteryData: BatteryStatus) {
        snapshotListeners.forEach {
            it.onSnapshot(snapshot = batteryData, sdkSubscription = sdkSubscription)
        }
    }

    /**
     * Builds the current snapshot, reports the span from the last one if both are available, then
     * makes the current snapshot the new last one.
     */
    private fun processBatteryInfo(batteryInfo: BatteryInfo) {
        val lastSnapshot = lastSnapshotHolder.get()
        // cellData is null when there is no cell environment or no primary cell. The location
        // passed in may also be null.
        val cellData =
            telephonyRepository.getCellEnvironment()?.primaryCell?.toLocatedCell(cellDataSource.getCurrentData()?.location)

        val currentSnapshot = CurrentBatterySnapshot(
            batteryInfo = batteryInfo,
            cellData = cellData
        )

        if (isAvailableTransition(lastSnapshot, currentSnapshot)) {
            // When createSnapshot returns null, the SIM status falls back to
            // UnknownSimNetworkSnapshot, so the event always has a value.
            this@BatterySnapshotProvider.notifyListeners(
                BatteryChangeEvent(
                    last = lastSnapshot,
                    current = currentSnapshot,
                    simConnectionStatus = simConnectionSource.createSnapshot(sdkSubscription) ?: SimNetworkSnapshot.UnknownSimNetworkSnapshot
                )
            )
        }

        // This runs whether or not listeners were notified, so the next event is always compared
        // with this snapshot rather than an older available one.
        lastSnapshotHolder.update(currentSnapshot)
    }

    /**
     * Nothing happens unless the subscription is a data subscription. Events of any other type are
     * ignored.
     */
    override fun notifyEvent(event: Any?) {
        if (sdkSubscription.isDataSubscription) {
            if (event is BatteryInfo) {
                processBatteryInfo(batteryInfo = event)
            } else if (event is PowerEvent) {
                // A PowerEvent that arrives while the battery stream has no current data is
                // dropped.
                val batteryInfo = batteryInfoSource.getCurrentData() ?: return
                processBatteryInfo(batteryInfo)
            }
        }
    }

    /**
     * Battery snapshots are taken on every battery or power event, whatever the trigger.
     */
    override fun setTrigger(trigger: Trigger) {}

    /**
     * Holds one snapshot. Both a null update and clear() put back a fresh placeholder, whose date
     * is the time of that reset.
     */
    private class BatterySnapshotHolder : LastDataStore<BatterySnapshot> {

        private var currentSnapshot: BatterySnapshot = DefaultBatterySnapshot()

        override fun get(): BatterySnapshot {
            return currentSnapshot
        }

        /**
         * A null update resets to the placeholder, as clear() does.
         */
        override fun update(updatedLastData: BatterySnapshot?) {
            this.currentSnapshot = updatedLastData ?: DefaultBatterySnapshot()
        }

        override fun clear() {
            this.currentSnapshot = DefaultBatterySnapshot()
        }

        /**
         * The placeholder has zero temperature, raw level -1, UNKNOWN status and plug, no cell,
         * and the time it was created.
         */
        class DefaultBatterySnapshot : BatterySnapshot {
            override val date: WeplanDate = WeplanDateUtils.now()
            override val temperature: Float = 0f
            override val status: BatteryStatus2 = BatteryStatus2.UNKNOWN
            override val levelRaw: Int = -1
            override val plugged: PlugType = PlugType.UNKNOWN
            override val cellData: CellSnapshot? = null
            override val health: BatteryHealth = BatteryHealth.BATTERY_HEALTH_UNKNOWN
        }

    }

    interface BatterySnapshot : BatteryInfo {

        val date: WeplanDate
        val cellData: CellSnapshot?
    }

    /**
     * Copies the battery fields at construction and stamps the creation time, so later changes to
     * batteryInfo do not affect it.
     */
    class CurrentBatterySnapshot(
        batteryInfo: BatteryInfo,
        override val cellData: CellSnapshot?
    ) : BatterySnapshot {
        override val date: WeplanDate = WeplanDateUtils.now()
        override val temperature: Float = batteryInfo.temperature
        override val status: BatteryStatus2 = batteryInfo.status
        override val levelRaw: Int = batteryInfo.levelRaw
        override val plugged: PlugType = batteryInfo.plugged
        override val health: BatteryHealth = batteryInfo.health
    }

    /**
     * Describes the span from last to current. Percentages come from the two temperature values,
     * and the elapsed time goes to the bucket for last.status.
     */
    class BatteryChangeEvent(
        last: BatterySnapshot,
        current: BatterySnapshot,
        override val simConnectionStatus: SimNetworkSnapshot
    ) : BatteryStatus {
        /**
         * The event is dated at the start of the span, not at the current snapshot.
         */
        override val date: WeplanDate = last.date
        /**
         * The span's cell carries the location, if any.
         */
        override val isGeoReferenced: Boolean = last.cellData?.userLocation != null
        /**
         * Float values are scaled by 100 and truncated toward zero, e.g. 0.5f gives 50 and 0.999f
         * gives 99. BatteryInfo.temperature holds the level/scale fraction (BatteryDataSource
         * builds CurrentBatteryInfo with its percentage there).
         */
        override val minBatteryPercentageLevel: Int = min(last.temperature, current.temperature).times(100).toInt()
        override val maxBatteryPercentageLevel: Int = max(last.temperature, current.temperature).times(100).toInt()
        /**
         * Start and end come from last and current in that order. Min and max ignore the order.
         */
        override val batteryStartPercentageLevel: Int = last.temperature.times(100).toInt()
        override val batteryEndPercentageLevel: Int = current.temperature.times(100).toInt()

        /**
         * At most one of the four durations is non-zero, and it is the one that matches
         * last.status.
         */
        override var chargingTimeInMillis: Long = 0L
            private set
        override var fullTimeInMillis: Long = 0L
            private set
        override var dischargingTimeInMillis: Long = 0L
            private set
        override var notChargingTimeInMillis: Long = 0L
            private set

        /**
         * Only the cell that matches last.status is set, and it is last.cellData. The other cells
         * stay null.
         */
        override var cellCharging: CellSnapshot? = null
            private set
        override var cellFull: CellSnapshot? = null
            private set
        override var cellDischarging: CellSnapshot? = null
            private set
        override var cellNotCharging: CellSnapshot? = null
            private set

        init {
            // For example, last dated at 1000 ms and current at 61000 ms with last.status CHARGING
            // gives chargingTimeInMillis 60000 and cellCharging = last.cellData. Any status not
            // listed leaves every duration at 0 and every cell null.
            val registeredElapsedTime = current.date.millis - last.date.millis
            when (last.status) {
                BatteryStatus2.CHARGING -> {
                    chargingTimeInMillis = registeredElapsedTime
                    cellCharging = last.cellData
                }
                BatteryStatus2.FULL -> {
                    fullTimeInMillis = registeredElapsedTime
                    cellFull = last.cellData
                }
                BatteryStatus2.DISCHARGING -> {
                    dischargingTimeInMillis = registeredElapsedTime
                    cellDischarging = last.cellData
                }
                BatteryStatus2.NOT_CHARGING -> {
                    notChargingTimeInMillis = registeredElapsedTime
                    cellNotCharging = last.cellData
                }
                else -> {}
            }
        }

    }
}
