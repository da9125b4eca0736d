/*
 * Turns sensor windows and location, network, device and connection events into mobility
 * intervals, time ranges labelled with their dominant activity, and publishes each closed one
 * while pushing the current mobility to registered MobilityInferenceListeners. Each SensorWindow
 * goes through processWindow, which infers an activity, counts it on intervalTracker and may close
 * the interval; location events go through processLocation, which can force IN_VEHICLE on high
 * speed. Two pieces of state interact: intervalTracker is the open interval whose window gets
 * published, and currentInterval is the candidate interval counting consecutive windows; closing
 * rebuilds the tracker from the candidate. Reaching STILL or IN_VEHICLE locks a MobilityTrigger
 * and turns sensors off, and the trigger's onDetected callback unlocks it and turns them back on.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import java.util.EnumMap

class MobilityIntervalDetector(
    private val eventDetectorProvider: EventHub,
    private val repositoryProvider: RepositoryProvider,
    private val mobilityIntervalSettingsRepository: MobilityIntervalSettingsRepository
) : AbstractEventSource<DateRange>(), InferredMobilityListenerRegistry {

    private val mobilityDetector: MobilityInferrer =
        SingletonFactory.getMobilityDetector(eventDetectorProvider, repositoryProvider)
    private val sensorWindowManager: Toggleable<SensorWindow> =
        eventDetectorProvider.sensorWindowManager

    private val mobilityListeners: MutableList<MobilityInferenceListener> = mutableListOf()
    /**
     * Seeded from the provider's current data; serves as the previous point for the speed check
     * and as the first location of every new interval.
     */
    private var lastLocation: LocationReadable? = eventDetectorProvider.locationProvider.getCurrentData()?.location

    /**
     * Candidate interval; its counter holds how many consecutive windows inferred its mobility,
     * and its default counter is 1.
     */
    private var currentInterval: MobilityInterval = MobilityInterval(
        mobility = DetectedActivityType.UNINITIALIZED,
        latestLocation = lastLocation
    )

    /**
     * The tracker starts with counters {UNINITIALIZED: 1}, so the default in setForcedMobility
     * forces UNINITIALIZED until this tracker is replaced.
     */
    private var intervalTracker: MobilityIntervalTracker = MobilityIntervalTracker(
        interval = currentInterval,
        settings = mobilityIntervalSettingsRepository.getSettings()
    ).apply {
        setForcedMobility()
    }

    /**
     * UnknownDetector means unlocked; any other trigger state counts as locked in isTriggerLocked.
     */
    private var mobilityState: MobilityTrigger = MobilityTrigger.UnknownDetector

    /**
     * Every event of the four listed types is routed to handleEvent.
     */
    private val eventListener: EventController by lazy {
        EventController(
            eventDetectorProvider = eventDetectorProvider,
            eventTypeList = listOf(
                PingDataSource.LocationEvent,
                PingDataSource.NetworkEvent,
                PingDataSource.DeviceEvent,
                PingDataSource.ConnectionEvent
            )
        ) {
            handleEvent(event = it)
        }
    }
    private val sensorWindowCallback: EventListener<SensorWindow> by lazy {
        SensorWindowListener()
    }
    private val stateCallback: MobilityTrigger.Callback by lazy {
        TriggerStateCallback()
    }

    private val emptyListener: EventListener<DateRange> by lazy {
        EmptyListener()
    }

    /**
     * The open tracker has no end date, so the window ends now.
     */
    override fun getCurrentData(): DateRange = intervalTracker.buildWindow()


    override val source: SdkEventType = SdkEventType.MobilityInterval

    /**
     * Sensors are enabled before the event controller starts, and stopping reverses both.
     */
    override fun startMonitoring() {
        enableSensorMonitoring()
        getEventListener().start()
        mobilityDetector.clearCells()
    }

    override fun stopMonitoring() {
        disableSensorMonitoring()
        getEventListener().stop()
        mobilityDetector.refreshCells()
    }

    /**
     * Duplicates are ignored; while any listener exists, the shared no-op DateRange listener is
     * registered through the inherited overload so this source has a subscriber of its own.
     */
    override fun addListener(listener: MobilityInferenceListener) {
        // Adding listener
        if (mobilityListeners.contains(listener).not()) {
            mobilityListeners.add(listener)
        }

        // With subscribers, register to this event source
        if (mobilityListeners.isNotEmpty()) {
            Logger.info(msg = "Starting Mobility Interval Event Detector")
            addListener(getNoOpListener())
        }
    }

    /**
     * The no-op listener is unregistered only once the last mobility listener is gone.
     */
    override fun removeListener(listener: MobilityInferenceListener) {
        if (mobilityListeners.contains(listener)) {
            mobilityListeners.remove(listener)
        }

        // If no more subscribers unregister from this event source
        if (mobilityListeners.isEmpty()) {
            Logger.info(msg = "Stoping Mobility Interval Event Detector")
            removeListener(getNoOpListener())
        }
    }

    private fun getEventListener(): EventController = eventListener

    private fun getNoOpListener(): EventListener<DateRange> = emptyListener

    private fun getStateCallback(): MobilityTrigger.Callback = stateCallback

    private fun getSensorWindowCallback(): EventListener<SensorWindow> {
        return sensorWindowCallback
    }

    private fun isTriggerLocked(): Boolean =
        mobilityState !is MobilityTrigger.UnknownDetector

    /**
     * Each listener gets the tracker's forced mobility if one is set, otherwise its dominant
     * counter.
     */
    private fun notifyListeners() {
        mobilityListeners.forEach { listener ->
            listener.onMobilityInferred(inferredMobility = intervalTracker.getMobility())
        }
    }

    /**
     * A location event with a null location is dropped before reaching the trigger; subscription
     * events are unwrapped to their latest event, and anything else passes through unchanged.
     */
    private fun handleEvent(event: Any?) {
        val eventToAnalyze: Any? = when (event) {
            is LocationProvider -> {  // Location update needed to infer vehicle movement
                val location = event.location ?: return
                processLocation(location)
                location
            }
            is SubscriptionEvents -> {
                event.latestEvent
            }
            else -> event
        }

        mobilityState.onEvent(
            event = eventToAnalyze,
            callback = getStateCallback()
        )

    }

    /**
     * Closes only a STILL candidate, and only when the caller says the window is ready or the
     * candidate has at least the minimum number of windows; changeState then locks a
     * StillDetector.
     */
    private fun closeIfStill(isWindowReady: Boolean) {
        val interval = currentInterval
        if ((isWindowReady || interval.counter >= intervalTracker.settings.minWindowsForMobilityChange)
            && interval.mobility == DetectedActivityType.STILL
        ) {
            changeState(interval.mobility)
        }
    }

    /**
     * Reads the settings fresh from the repository rather than the tracker's copy; with a minimum
     * of 3, a counter of 3 passes and 2 does not.
     */
    private fun hasEnoughWindows(interval: MobilityInterval): Boolean {
        val minWindowsForInterval = mobilityIntervalSettingsRepository.getSettings().minWindowsForMobilityChange
        return interval.counter >= minWindowsForInterval
    }

    /**
     * The speed check runs before lastLocation is overwritten, so it measures against the previous
     * point. The tracker's list is the list of the interval it was built from.
     */
    private fun processLocation(location: LocationReadable) {
        val lastLoc = lastLocation

        // Speed over the trigger lock threshold means moving in a vehicle
        val locationToCheck = lastLoc ?: location
        if (location.getSpeedFrom(locationToCheck) > intervalTracker.settings.triggerLockGpsSpeed) {
            updateMobility(DetectedActivityType.IN_VEHICLE, location)
        }

        lastLocation = location
        intervalTracker.addLocation(location)
        currentInterval.locations.add(location)
    }

    /**
     * When the tracker reports a different mobility, its window is built before the tracker is
     * replaced, so the published range ends now and keeps the old counters. The new candidate
     * starts at counter 0 with this location, and a new tracker wraps it.
     */
    private fun updateMobility(newMobilityStatus: DetectedActivityType, location: LocationReadable) {
        val currentMobility = intervalTracker.getMobility()

        if (currentMobility != newMobilityStatus) {
            val closedWindow = intervalTracker.buildWindow()
            currentInterval = MobilityInterval(
                mobility = newMobilityStatus,
                counter = 0,
                latestLocation = location
            )

            intervalTracker = MobilityIntervalTracker(
                interval = currentInterval,
                settings = mobilityIntervalSettingsRepository.getSettings()
            )
            notifyInterval(closedWindow)
        }

        // Runs whether or not the mobility changed, but only while no trigger is locked.
        if (isTriggerLocked().not()) {
            changeState(newMobilityStatus)
        }
    }

    /**
     * Only STILL and IN_VEHICLE produce locking detectors; every other activity leaves the trigger
     * unlocked.
     */
    private fun changeState(mobility: DetectedActivityType) {
        mobilityState = when (mobility) {
            DetectedActivityType.STILL -> MobilityTrigger.StillDetector(
                eventDetectorProvider = eventDetectorProvider,
                settings = intervalTracker.settings
            )
            DetectedActivityType.IN_VEHICLE -> MobilityTrigger.InVehicleDetector(eventDetectorProvider = eventDetectorProvider)
            DetectedActivityType.WALKING -> MobilityTrigger.UnknownDetector
            DetectedActivityType.UNKNOWN -> MobilityTrigger.UnknownDetector
            DetectedActivityType.UNINITIALIZED -> MobilityTrigger.UnknownDetector
            DetectedActivityType.ON_BICYCLE -> MobilityTrigger.UnknownDetector
            DetectedActivityType.ON_FOOT -> MobilityTrigger.UnknownDetector
            DetectedActivityType.RUNNING -> MobilityTrigger.UnknownDetector
            DetectedActivityType.TILTING -> MobilityTrigger.UnknownDetector
        }

        // Once locked, sensors go off, the interval is closed unless the detector's mobility
        // equals the requested one or is UNKNOWN, the new tracker is forced to the requested
        // mobility, and listeners hear it at once.
        if (isTriggerLocked()) {
            Logger.info("Locking Mobility trigger in ${mobilityState.getMobility()}")

            disableSensorMonitoring() // Disabling Sensors monitoring

            /** Close interval if mobility is different **/
            when (mobilityState.getMobility()) {
                mobility, DetectedActivityType.UNKNOWN -> Unit // Do nothing, still same state
                else -> {
                    Logger.info("Closing Interval ${mobilityState.getMobility()} in favor of $mobility")
                    closeCurrentInterval()
                }
            }

            intervalTracker.setForcedMobility(mobility) // Forcing mobility

            // Notify immediately to subscribers
            notifyListeners()

        }
    }

    /**
     * Windows whose dominant counter is UNINITIALIZED are never published, which silences the
     * tracker built at startup.
     */
    private fun notifyInterval(interval: DateRange) {
        if (interval.getProvider() == DetectedActivityType.UNINITIALIZED) return

        Logger.info("Notifying mobility ${interval.getProvider()} interval from ${WeplanDateUtils.format(interval.getDateStart())} to ${WeplanDateUtils.format(interval.getDateEnd())}")

        /** Publish interval to subscribers */
        notifyEvent(interval)

        /** Register interval in SdkDelegate */
        SdkDelegate.register(interval)
    }

    /**
     * Infers one activity per window, counts it on the tracker, then compares the tracker's
     * mobility with it. With a minimum of 3, a tracker on WALKING, and a candidate IN_VEHICLE at
     * counter 2, an IN_VEHICLE window raises the candidate to 3 and closes the interval. A
     * different item starts a new candidate at counter 1. A matching item rebuilds the candidate
     * at this window's start. Listeners are notified after every window.
     */
    private fun processWindow(sensorListWindow: SensorWindow) {
        val inferredMobility = mobilityDetector.inferMobility(
            sensorListWindow.sensorList,
            intervalTracker.settings
        )

        SdkDelegate.bind(
            sensorListWindow = sensorListWindow,
            mobility = inferredMobility
        )

        val item = inferredMobility.item

        Logger.info("Detected Mobility $item")
        intervalTracker.countMobility(item)
        val mobility = intervalTracker.getMobility()

        if (mobility != item) {
            if (currentInterval.mobility == item) {
                with(currentInterval) {
                    counter += 1
                    Logger.info("Increasing mobility ${currentInterval.mobility} counter of next window to $counter")
                }

                if (hasEnoughWindows(currentInterval)) {
                    closeIfStill(true)
                    closeCurrentInterval()
                }

            } else { // New mobility status
                Logger.info("Creating next mobility $item window ")
                currentInterval = MobilityInterval(
                    mobility = item,
                    dateStart = sensorListWindow.startDate,
                    latestLocation = lastLocation
                )
            }
        } else { // Same mobility
            currentInterval = MobilityInterval(
                mobility = item,
                dateStart = sensorListWindow.startDate,
                counter = if (item == currentInterval.mobility) currentInterval.counter + 1 else 1,
                latestLocation = lastLocation
            )

            Logger.info("Same mobility ${currentInterval.mobility} window increase counter to ${currentInterval.counter}")

            closeIfStill(false)
        }

        notifyListeners()
    }

    /**
     * The tracker subtracts the candidate's windows and ends at the candidate's start, so the
     * published range stops where the candidate began. The next tracker starts from the candidate
     * and inherits its count. The candidate resets to UNINITIALIZED from now, keeping the last
     * known location. The closed window is published only after the swap.
     */
    private fun closeCurrentInterval() {
        Logger.info("Adjusting mobility ${intervalTracker.getMobility()} interval ")
        intervalTracker.addInterval(currentInterval)
        val closedSnapshot = intervalTracker.buildWindow()

        intervalTracker = MobilityIntervalTracker(
            interval = currentInterval,
            settings = mobilityIntervalSettingsRepository.getSettings()
        )
        currentInterval = MobilityInterval(
            mobility =  DetectedActivityType.UNINITIALIZED,
            dateStart =  WeplanDateUtils.now()
        ).apply {
            lastLocation?.let {locations.add(it)}
        }

        notifyInterval(closedSnapshot)
    }


    /**
     * The sensor callback is removed before the manager is disabled, and enabling happens in the
     * reverse order.
     */
    private fun disableSensorMonitoring() {
        Logger.info("Disabling Sensor Window Monitoring")
        sensorWindowManager.removeListener(getSensorWindowCallback())
        sensorWindowManager.disable()
    }

    private fun enableSensorMonitoring() {
        Logger.info("Enabling Sensor Window Monitoring")
        sensorWindowManager.enable()
        sensorWindowManager.addListener(getSensorWindowCallback())
    }

    /**
     * Ignores every event; it exists only so the source can be subscribed while mobility listeners
     * are present.
     */
    private class EmptyListener : EventListener<DateRange> {
        override fun onNewEvent(event: DateRange) {
        }

        override fun onError(error: LabelledValue) {
        }
    }

    private inner class TriggerStateCallback : MobilityTrigger.Callback {

        /**
         * Unlocks the trigger and restarts the candidate with the same mobility at counter 0 from
         * now. The tracker's forced mobility is left as it is.
         */
        override fun onDetected() {
            mobilityState = MobilityTrigger.UnknownDetector
            currentInterval = MobilityInterval(
                mobility = currentInterval.mobility,
                dateStart = WeplanDateUtils.now(),
                counter = 0,
                latestLocation = lastLocation
            )
            Logger.info(msg = "Trigger detected! enabling sensors")

            // Trigger detected, enabling sensors
            enableSensorMonitoring()
        }

    }

    private inner class SensorWindowListener : EventListener<SensorWindow> {
        override fun onNewEvent(event: SensorWindow) {
            processWindow(sensorListWindow = event)
        }

        /**
         * Sensor window errors are ignored.
         */
        override fun onError(error: LabelledValue) {
        }

    }

    /**
     * Open interval: counts inferred activities per type over a range that starts at the
     * construction interval's start. It shares that interval's location list rather than copying
     * it.
     */
    private class MobilityIntervalTracker(
        private val interval: MobilityInterval,
        val settings: MobilityConfig
    ) {
        private val locations: MutableList<LocationReadable> = interval.locations
        private val startDate: WeplanDate = WeplanDate(millis = interval.dateStart.millis)
        private var endDate: WeplanDate? = null
        private val mobilityCounters: EnumMap<DetectedActivityType, Int>
        private var forcedMobility: DetectedActivityType? = null


        init {
            mobilityCounters = EnumMap(DetectedActivityType::class.java)
            // Windows already counted by the candidate carry into the new interval.
            mobilityCounters[interval.mobility] = interval.counter
        }

        fun getMobility(): DetectedActivityType = forcedMobility ?: getDominantMobility()

        fun addLocation(location: LocationReadable) {
            locations.add(location)
        }

        fun countMobility(inferredMobility: DetectedActivityType) {
            val counter = mobilityCounters[inferredMobility] ?: 0
            mobilityCounters[inferredMobility] = counter + 1
        }

        /**
         * The default is evaluated at call time, so a bare call freezes the current dominant
         * value.
         */
        fun setForcedMobility(newMobilityStatus: DetectedActivityType = getDominantMobility()) {
            forcedMobility = newMobilityStatus
        }

        /**
         * Removes the next interval's windows from this one: IN_VEHICLE 5 minus a next counter of
         * 3 leaves 2, and a type with no entry ends at 0. The next interval's start becomes this
         * one's end.
         */
        fun addInterval(next: MobilityInterval) {
            val counter = mobilityCounters[next.mobility] ?: next.counter
            mobilityCounters[next.mobility] = counter - next.counter
            this.endDate = next.dateStart
        }

        /**
         * On a tie, maxByOrNull keeps the first maximum, and EnumMap iterates in declaration
         * order, so the earlier enum constant wins.
         */
        private fun getDominantMobility(): DetectedActivityType {
            return mobilityCounters.entries
                .maxByOrNull { it.value }
                ?.key
                ?: DetectedActivityType.UNKNOWN
        }

        /**
         * Locations dated after the end are left out; the counters map is passed as is, but the
         * window fixes its dominant mobility when it is built.
         */
        fun buildWindow(): DateRange {
            val end = endDate ?: WeplanDateUtils.now()
            return MobilityWindow(
                dateStart = startDate,
                dateEnd = end,
                mobilityCounters = mobilityCounters,
                locations = locations.filter { it.date.millis <= end.millis }
            )
        }
    }

    /**
     * counter is mutable so processWindow can increment it in place; locations starts with
     * latestLocation when that is non-null.
     */
    class MobilityInterval(
        val mobility: DetectedActivityType,
        val dateStart: WeplanDate = WeplanDateUtils.now(),
        var counter: Int = 1,
        latestLocation: LocationReadable? = null
    ) {
        val locations: MutableList<LocationReadable> = listOfNotNull(latestLocation).toMutableList()
    }

    /**
     * Read-only DateRange whose provider is the most counted mobility, or UNKNOWN for an empty
     * map.
     */
    private class MobilityWindow(
        private val dateStart: WeplanDate,
        private val dateEnd: WeplanDate,
        private val mobilityCounters: Map<DetectedActivityType, Int>,
        private val locations: List<LocationReadable>
    ) : DateRange {
        private val dominant = mobilityCounters.entries.maxByOrNull { it.value }
        private val dominantMobility: DetectedActivityType = dominant?.key ?: DetectedActivityType.UNKNOWN
        private val dominantCount = dominant?.value ?: 0

        private val unknownCount: Int = mobilityCounters[DetectedActivityType.UNKNOWN] ?: 0
        private val stillCount: Int = mobilityCounters[DetectedActivityType.STILL] ?: 0
        private val walkingCount: Int = mobilityCounters[DetectedActivityType.WALKING] ?: 0
        private val inVehicleCount: Int = mobilityCounters[DetectedActivityType.IN_VEHICLE] ?: 0

        override fun getProvider(): DetectedActivityType = dominantMobility

        override fun getDateStart(): WeplanDate = dateStart

        override fun getDateEnd(): WeplanDate = dateEnd

        override fun toString(): String {
            // Shows the dominant mobility with its window count.
            return "MobilityWindow: " + getProvider() + " (" + dominantCount + ") "
        }
    }
}
