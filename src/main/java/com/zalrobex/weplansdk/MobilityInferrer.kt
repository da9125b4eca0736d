/*
 * Refines a sensor-derived mobility state into a detected activity type, using how many cells were
 * seen recently. A neighbour cell tracker exists only on Nougat or later and supplies a cell count
 * and a median neighbour count after dropping events older than the configured window. Without the
 * tracker, both counts read as zero. inferMobility passes Still, Walking and Unknown through to
 * their nearest activity and applies MobilityConfig thresholds only to the two ambiguous states.
 * The telephony repository is fetched lazily on first use.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.date.WeplanDateUtils

internal class MobilityInferrer(
    eventDetectorProvider: EventHub,
    repositoryProvider: RepositoryProvider
) {

    /**
     * Lazy holder built from CellInfoProviderFactory, so the telephony repository is requested
     * only when getCellInfo first runs, for example in the still branch of inferMobility.
     */
    private val cellInfoProvider = lazy(CellInfoProviderFactory(repositoryProvider))
    /**
     * Null below Nougat; every use goes through a safe call, so counts fall back to zero and
     * clearing or refreshing does nothing.
     */
    private val cellTracker: NeighborCellTracker? = if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
        NeighborCellTracker(
            eventDetectorProvider,
            repositoryProvider
        )
    } else {
        null
    }

    /**
     * All four threshold checks are inclusive; for example, with hintCellsMaxForStill set to 3, a
     * count of exactly 3 is still, and with hintCellsMinForInVehicle set to 4, a count of 4 is in
     * vehicle.
     */
    private fun isNeighbourCountEnough(settings: MobilityConfig, neighbourCounter: Double): Boolean {
        return neighbourCounter >= settings.hintNeighboringCellsMin
    }

    private fun isCellCount(settings: MobilityConfig, cellCounter: Int): Boolean {
        return cellCounter >= settings.hintCellsMinForInVehicle
    }

    private fun isConcentratedInVehicle(settings: MobilityConfig, cellCounter: Int): Boolean {
        return cellCounter >= settings.hintConcentratedCellsMinForInVehicle
    }

    private fun isStill(settings: MobilityConfig, cellCounter: Int): Boolean {
        return cellCounter <= settings.hintCellsMaxForStill
    }

    /**
     * Resets the tracker's collected cells; no-op when there is no tracker.
     */
    fun clearCells() {
        cellTracker?.reset()
    }

    fun getCellInfo(): TelephonyRepository {
        return cellInfoProvider.value
    }

    /**
     * Prunes events older than hintMaxTimeCellMinutes before taking the median, so the value
     * reflects only that recent window; returns 0.0 without a tracker.
     */
    private fun getNeighbourCellMedian(settings: MobilityConfig): Double {
        return cellTracker?.let {
            it.removeEventsBefore(
                WeplanDateUtils.now().minusMinutes(
                    settings.hintMaxTimeCellMinutes
                )
            )
            it.getMedianNeighborCount()
        } ?: 0.0
    }

    /**
     * Prunes the same time window, then returns the tracker's neighborCount; returns 0 without a
     * tracker.
     */
    private fun getCellCount(settings: MobilityConfig): Int {
        return cellTracker?.let {
            it.removeEventsBefore(
                WeplanDateUtils.now().minusMinutes(
                    settings.hintMaxTimeCellMinutes
                )
            )
            it.neighborCount
        } ?: 0
    }

    fun inferMobility(
        sensorListInferredMobility: MobilityState,
        settings: MobilityConfig
    ): Provider<DetectedActivityType> {
        val neightbourCellMedian = getNeighbourCellMedian(settings)
        val cellCounter = getCellCount(settings)
        val inferredActivityType: DetectedActivityType = when (sensorListInferredMobility) {
            MobilityState.Still -> sensorListInferredMobility.getNearestMobility()
            MobilityState.Walking -> sensorListInferredMobility.getNearestMobility()

            MobilityState.Unknown -> sensorListInferredMobility.getNearestMobility()

            // Example: with hintCellsMaxForStill 3, five recent cells give IN_VEHICLE and three
            // give STILL.
            MobilityState.StillOrMaybeInVehicle ->
                if (isStill(settings, cellCounter)) {
                    // Still
                    DetectedActivityType.STILL
                } else {
                    DetectedActivityType.IN_VEHICLE
                }

            MobilityState.InVehicleOrNot -> {
                if (!isStill(settings, cellCounter)) {  // isMobility
                    // Moving case: with a dense neighbour median, a cell count at or above the
                    // concentrated threshold means vehicle and a lower count means walking; in a
                    // sparse area only hintCellsMinForInVehicle decides between vehicle and
                    // unknown.
                    if (isNeighbourCountEnough(settings, neightbourCellMedian)) {
                        if (isConcentratedInVehicle(settings, cellCounter)) {
                            DetectedActivityType.IN_VEHICLE
                        } else {
                            // Walking inside a concentration of cells
                            DetectedActivityType.WALKING
                        }
                    } else {
                        if (isCellCount(settings, cellCounter)) {
                            DetectedActivityType.IN_VEHICLE
                        } else {
                            DetectedActivityType.UNKNOWN
                        }
                    }
                } else {
                    // Few cells seen: reported as still only if the telephony repository currently
                    // lists neighbouring cells, otherwise unknown.
                    val currentNeighbours = getCellInfo().getNeighbouringCells()
                    if (currentNeighbours.isNotEmpty()) {
                        DetectedActivityType.STILL
                    } else {
                        DetectedActivityType.UNKNOWN
                    }
                }
            }
        }
        // The two counts are kept with the result, but getItem exposes only the activity type.
        return InferredMobility(
            inferredActivityType,
            cellCounter,
            neightbourCellMedian
        )
    }

    private class InferredMobility(
        private val mobility: DetectedActivityType,
        private val cellCounter: Int,
        private val neighbourCellMedian: Double
    ) : Provider<DetectedActivityType> {
        override fun getItem(): DetectedActivityType = mobility
    }

    /**
     * Function object used as the lazy initializer above; each invocation asks the repository
     * provider for the telephony repository.
     */
    class CellInfoProviderFactory(private val repositoryProvider: RepositoryProvider) : (() -> TelephonyRepository) {
        override fun invoke(): TelephonyRepository = repositoryProvider.getTelephonyRepository()
    }

    /**
     * Stops the tracker's listening; no-op when there is no tracker.
     */
    fun refreshCells() {
        cellTracker?.stopListening()
    }
}
