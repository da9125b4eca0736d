/*
 * Answers coverage and registration queries for one subscription from the latest service-state
 * event. Each query calls getLastEvent afresh, so answers follow the detector's current data
 * rather than a stored copy.
 */
package com.zalrobex.weplansdk

internal class SubscriptionCoverage(
    private val sdkSubscription: SdkSubscription?,
    private val serviceStateMultiSimEventDetector: DataSourceListener<SdkDataBridge>
): CellStatusInfo {

    fun getLastEvent(): SdkDataBridge? {
        // With a subscription, a fresh snapshot is created for it. If that is null, or there is no
        // subscription, the detector's latest stored event is used.
        return (sdkSubscription?.let {
            serviceStateMultiSimEventDetector.createSnapshot(it)
        } ?: serviceStateMultiSimEventDetector.latestStatus?.status?.latestEvent)
    }

    override fun isDataAvailable(): Boolean {
        // A missing event or coverage status counts as no data available.
        return getLastEvent()?.dataCoverageStatus?.let {
            isCoverageOn(it)
        } ?: false
    }

    override fun getCellCoverage(): CoverageType {
        val lastEvent = getLastEvent()
        // Data radio coverage wins. If it is null, voice coverage is used, and if both are null
        // the result is COVERAGE_UNKNOWN.
        return lastEvent?.dataRadioTechnology?.networkType?.coverage
            ?: lastEvent?.voiceRadioTechnology?.networkType?.coverage
            ?: CoverageType.COVERAGE_UNKNOWN
    }

    override fun getSubscriptionId(): Int? {
        return sdkSubscription?.subscriptionId
    }

    override fun getCellIdentity(): CellIdentity2? {
        return getLastEvent()?.cellIdentity
    }

    private fun isCoverageOn(coverageState: CoverageState): Boolean {
        return when (coverageState) {
            // Only COVERAGE_ON counts as on; limited, off, unknown, null and SIM-unavailable
            // states all give false.
            CoverageState.COVERAGE_LIMITED,
            CoverageState.COVERAGE_NULL,
            CoverageState.COVERAGE_OFF,
            CoverageState.COVERAGE_UNKNOWN,
            CoverageState.COVERAGE_SIM_UNAVAILABLE -> false
            CoverageState.COVERAGE_ON -> true
        }
    }

    // True once the last event is more than one second old
    override fun isRegistered(): Boolean {
        // A missing event or date gives false.
        return getLastEvent()?.getDate()?.plusMillis(1000)?.isBeforeNow() ?: false
    }

}
