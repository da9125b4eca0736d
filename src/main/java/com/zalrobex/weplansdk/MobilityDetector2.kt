/*
 * Detects mobility states from a stream of mixed events: each detector is tied to one activity
 * type and calls its callback when an event suggests that activity. Callers pass location fixes,
 * connection types, battery info or cell data to onEvent. Each detector checks the runtime type
 * and ignores anything it does not handle. Reference state comes from the event hub's streams when
 * the detector is built.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.extension.getDistance

sealed class MobilityDetector2(val mobility: DetectedActivityType) {

    interface Callback2 {
        fun onDetected()
    }

    /**
     * Takes any event and calls onDetected at most once per call, only when that event points to
     * this detector's activity.
     */
    abstract fun onEvent(event: Any, callback: Callback2)

    /**
     * Ignores every event, so the callback is never called.
     */
    object UnknownDetector : MobilityDetector2(DetectedActivityType.UNKNOWN) {
        override fun onEvent(event: Any, callback: Callback2) {}
    }

    class InVehicleDetector(eventDetectorProvider: EventHub) : MobilityDetector2(DetectedActivityType.IN_VEHICLE) {

        private var lastLocation: LocationReadable? = null

        init {
            // Seeds the reference location from the cell stream's current data. It stays null when
            // no data or location is available yet.
            lastLocation = eventDetectorProvider.cellStream.currentData?.location
        }

        override fun onEvent(event: Any, callback: Callback2) {
            val isVehicle = when(event) {
                is LocationReadable -> {
                    // The distance check runs against the previous location before also replaces
                    // it, so each fix is compared with the one before it.
                    isNearLastLocation(event).also {
                        lastLocation = event
                    }
                }
                is ConnectionType -> {
                    // A Wi-Fi connection or a charging battery alone counts as a vehicle signal.
                    event.isWifi()
                }
                is BatteryInfo -> {
                    event.isCharging()
                }
                else -> {
                    // Unhandled event types return early, so the callback is never reached.
                    return
                }
            }

            if (isVehicle) {
                callback.onDetected()
            }
        }

        private fun isNearLastLocation(location: LocationReadable): Boolean {
            // With no previous location the fix is measured against itself, giving 0 < 5.8, so the
            // first fix always counts as near.
            return location.distanceTo(lastLocation ?: location) < 5.8
        }
    }

    class StillDetector(eventDetectorProvider: EventHub,
                        mobilityIntervalSettings: MobilityConfig) : MobilityDetector2(DetectedActivityType.STILL) {

        private val mobilitySettings = mobilityIntervalSettings
        private val sensorDataRepo = eventDetectorProvider.networkStream
        /**
         * Maps each subscription's relationLinePlanId to its cell data. It is built once here and
         * never reassigned in this class, so every comparison uses the cells seen at construction.
         */
        private var lastCellMap: Map<Int, SdkDataBridge> = eventDetectorProvider.phoneStateStream.currentData?.events?.associateBy { it.getSdkSubscription().relationLinePlanId } ?: mapOf()
        /**
         * Fixed at construction, so movement is always measured from this starting point and not
         * from the latest fix.
         */
        private val lastLocation: LocationReadable? = eventDetectorProvider.cellStream.currentData?.location

        override fun onEvent(event: Any, callback: Callback2) {

            val hasChanged = when(event) {
                is SdkDataBridge -> {
                    // While the network stream reports Wi-Fi, cell changes are ignored completely.
                    if (isStillLocked()) {
                        return
                    }
                    isCellChanged(event)
                }
                is LocationReadable -> isLocationMoved(event)
                is ConnectionType -> {
                    // A Wi-Fi connection is ignored, while any other connection type triggers
                    // detection at once.
                    if (event.isWifi()) {
                        return
                    }
                    else {
                        callback.onDetected()
                        return
                    }
                }
                else -> {
                    return
                }
            }

            if (hasChanged) {
                callback.onDetected()
            }
        }

        private fun isCellChanged(sdkDataBridge: SdkDataBridge): Boolean {
            val currentCellIdentity = sdkDataBridge.cellIdentity ?: CellIdentity2.UnknownCellIdentity
            val lastCellIdentity = lastCellMap[sdkDataBridge.getSdkSubscription().relationLinePlanId]?.cellIdentity

            // No stored cell for the subscription gives true. A stored cell with the same cell id
            // gives false, and a different id gives true. A missing current identity is compared
            // as UnknownCellIdentity.
            return (lastCellIdentity != null && lastCellIdentity.getCellId() == currentCellIdentity.getCellId()).not()
        }

        private fun isLocationMoved(location: LocationReadable): Boolean {
            // A null start location always counts as moved. Otherwise the distance must be greater
            // than unlockStillLocationDistance.
            return (lastLocation == null || lastLocation.getDistance(location) > mobilitySettings.unlockStillLocationDistance)
        }

        private fun isStillLocked(): Boolean {
            // Without current network data the lock is off.
            return sensorDataRepo.currentData?.isWifi() ?: false
        }
    }

}
