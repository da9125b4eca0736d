/*
 * Turns accepted location fixes into cell-location snapshots tied to the serving cell and passes
 * them to listeners. Events arrive through notifyEvent. Service-state snapshots always replace the
 * stored state, and while in coverage they also replace the last known cell identity. Location
 * events are filtered by age and accuracy, then combined with the stored service state, the
 * telephony repository's current cell environment and a context snapshot. The result is published
 * only when it has a primary cell signal or a fallback carrier cell and the UploadPolicy's
 * shouldUpload accepts it.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.secondary.SecondaryCell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.extension.getNeighbours
import com.zalrobex.utils.logger.Logger

class LocationCellAcquisitionController(
    private val subscription: SdkSubscription,
    private val telephonyRepository: TelephonyRepository,
    private val locationCellKpiSettingsRepository: UploadPolicy,
    repositoryProvider: RepositoryProvider,
    eventDetectorProvider: EventHub
) : SnapshotProducer<CellLocationSnapshot>(subscription, repositoryProvider, eventDetectorProvider, telephonyRepository) {

    /**
     * Seeded at construction, so a location that arrives before any service event can still be
     * processed. While this is null, location events are logged and dropped.
     */
    private var lastServiceSnapshot: SdkDataBridge? = eventDetectorProvider.phoneStateStream.createSnapshot(subscription)
    /**
     * Starts from the initial snapshot's identity without any coverage check. After that it
     * changes only in onServiceSnapshot.
     */
    private var lastCellIdentity: CellIdentity2? = lastServiceSnapshot?.cellIdentity

    /**
     * Events of any other type are ignored, and location events without a location are skipped.
     */
    override fun notifyEvent(event: Any?) {
        when (event) {
            is SdkDataBridge -> {
                this@LocationCellAcquisitionController.onServiceSnapshot(event)
            }

            is LocationProvider -> {
                event.location?.run {
                    // Settings are read again for each location event, so changed settings apply
                    // from the next fix.
                    processLocation(this, locationCellKpiSettingsRepository.getSettings())
                }
            }
        }
    }

    private fun onServiceSnapshot(serviceState: SdkDataBridge) {
        // Stored whatever the coverage, so processLocation always works from the newest service
        // state.
        this.lastServiceSnapshot = serviceState

        // Only cells seen while in coverage are kept as the latest known cell
        if(isCoverageOn(serviceState)) {
            serviceState.cellIdentity?.run {
                Logger.info("Cell Event in LocationCellAcquisitionController: [${this.type}] (${this.nonEncriptedCellId})")
                this@LocationCellAcquisitionController.lastCellIdentity = this
            }
        }
    }

    /**
     * Only COVERAGE_ON on data or voice counts here. COVERAGE_LIMITED does not, unlike in
     * hasActiveLink.
     */
    private fun isCoverageOn(serviceState: ServiceState2): Boolean =
        with(serviceState) {
            dataCoverage.service == CoverageState.COVERAGE_ON
                    || voiceCoverage.service == CoverageState.COVERAGE_ON
        }

    /**
     * Both comparisons are strict. With limits of 10000 ms and 50, a fix aged 9000 ms with
     * accuracy 30 passes, while the same fix with accuracy 50 is rejected.
     */
    private fun isLocationAcceptable(location: LocationReadable, settings: CellScanSettings): Boolean {
        return location.elapsedTimeInMillis < settings.locationMaxTimeElapsedMillis
                && location.accuracy <  settings.locationMinAccuracy
    }

    private fun processLocation(location: LocationReadable, settings: CellScanSettings) {
        if (isLocationAcceptable(location, settings)) {
            lastServiceSnapshot?.also { serviceState: SdkDataBridge ->
                val cellEnvironment = telephonyRepository.getCellEnvironment()

                // Becomes true whenever the service state carries a cell identity, whether the
                // cell data then comes from the environment or from that identity.
                var isRealTimeCellIdentity = false
                val cellDataReported = serviceState.cellIdentity?.run {
                    isRealTimeCellIdentity = true

                    // When the environment's primary cell has the same cellId, that cell object is
                    // reused; otherwise a Cell is built from the identity alone.
                    if (cellEnvironment?.primaryCell?.cellId == this.cellId) {
                        cellEnvironment.primaryCell
                    } else {
                        Cell.Companion.fromIdentity(this)
                    }
                }

                // If the service state has no identity, fall back to the environment's primary
                // cell.
                val cellData = cellDataReported ?: cellEnvironment?.primaryCell

                val currentCellSource = lastCellIdentity
                // The last in-coverage cell is attached only when there is no current cell data
                // and neither voice nor data is ON or LIMITED. For example, a device that drops
                // out of service after leaving a known cell still reports that cell.
                val ci = when {
                    currentCellSource != null
                            && cellData == null
                            && !serviceState.hasActiveLink() -> {
                        Cell.Companion.fromIdentity(currentCellSource)
                    }
                    else -> null
                }

                // The context snapshot is captured here, at the moment the location is processed,
                // and LocationEventData forwards its members by delegation.
                val locationCellData: CellLocationSnapshot = LocationEventData(
                    cellEnvironment = cellEnvironment,
                    location = location,
                    serviceState = serviceState,
                    realTimeCellIdentity = isRealTimeCellIdentity,
                    latestCarrierCell = ci,
                    geohash = location.toGeohash(settings.locationGeohashLevel),
                    eventualData = getSnapshot2()
                )

                if (locationCellData.isEligibleCell(settings, subscription)) {
                    notifyListeners(locationCellData)
                }

            } ?: Logger.info("Location event discarded: Null ServiceState")

        } else {
            Logger.info("Location event discarded by bad location [${location.accuracy}](${location.elapsedTimeInMillis})")
        }
    }

    /**
     * Because this when is an expression with no else, every CoverageState value must be listed,
     * so a new value fails to compile until it is classified.
     */
    private fun SdkDataBridge.isCoverageActive(coverage: CoverageState): Boolean {
        return when (coverage) {
            CoverageState.COVERAGE_ON, CoverageState.COVERAGE_LIMITED -> true
            CoverageState.COVERAGE_NULL, CoverageState.COVERAGE_OFF, CoverageState.COVERAGE_SIM_UNAVAILABLE,
            CoverageState.COVERAGE_UNKNOWN -> false
        }
    }

    private fun SdkDataBridge.hasActiveLink(): Boolean = isCoverageActive(voiceCoverage.service) || isCoverageActive(dataCoverage.service)

    private fun CellLocationSnapshot.isEligibleCell(
        settings: CellScanSettings,
        sdkSubscription: SdkSubscription
    ): Boolean {
        // cellSdk is the environment's primary cell, so the cellData built from the service-state
        // identity plays no part in this check. It only decides whether latestCarrierCell was set.
        val isValidLocationEvent = this.cellSdk?.signal != null
                || this.latestCarrierCell != null

        if (!isValidLocationEvent) {
            Logger.info("[${this.simConnectionStatus.simOperatorName}] " +
                    "Discarded by missing cellInfo -> " +
                    "currentCellSignal: ${this.cellSdk?.signal?.dbm}, " +
                    "latestCarrier: ${this.latestCarrierCell?.identity?.cellId}"
            )
        }

        return if (isValidLocationEvent) {
            // shouldUpload is consulted only for events that pass the cell check. A false result
            // is logged as a ban-time discard.
            val isValid = locationCellKpiSettingsRepository.shouldUpload(
                sdkSubscription = sdkSubscription,
                snapshot = this,
                settings = settings
            )

            if (!isValid) {
                Logger.info("[${this.simConnectionStatus.simOperatorName}] Discarded by settings (Ban Time)")
            }

            isValid
        } else {
            false
        }
    }

    /**
     * Built once per accepted location. ContextSnapshot members are forwarded to eventualData, and
     * trigger is always Location.
     */
    private class LocationEventData(override val cellEnvironment: CellEnvironment?,
                                    override val location: LocationReadable,
                                    override val serviceState: ServiceState2,
                                    private val realTimeCellIdentity: Boolean,
                                    override val latestCarrierCell: Cell<CellIdentity2, CellSignal>?,
                                    override val geohash: String,
                                    private val eventualData: ContextSnapshot): CellLocationSnapshot,
        CellEventSource,
        ContextSnapshot by eventualData {

        /**
         * Computed once at construction from the environment's secondary neighbour list. It is
         * empty when either the environment or the list is null.
         */
        override val currentSecondaryCells: List<SecondaryCell<CellData, CellSignal>> =
            cellEnvironment?.secondaryNeighbourList?.getNeighbours() ?: listOf()

        /**
         * Read from the environment, so it can differ from the cell whose presence set
         * isRealTimeCellIdentity.
         */
        override val cellSdk: Cell<CellIdentity2, CellSignal>?
            get() = cellEnvironment?.primaryCell

        override val trigger: Trigger
            get() = Trigger.Location

        override val isRealTimeCellIdentity: Boolean
            get() = realTimeCellIdentity
    }
}
