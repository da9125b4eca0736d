/*
 * Drives the coverage history screen by turning period navigation and clicks from
 * CoverageHistoryView into requests to GetCoverageTimes and GetBlackPoints, then pushing the
 * results back to the view. MonthlyPeriodManager holds the selected period, and every load takes
 * its period from it. After each period change, managePeriodsVisibility runs so the arrow buttons
 * match the new position. Black point locations come back through callbacks and are grouped by day
 * and locality before the summary panel or the day list is shown. User actions are reported
 * through TrackerManager under the coverage main section.
 */
package com.zalrobex.mycoverage.ui.coverage.history.presenter

import com.zalrobex.mycoverage.commons.helpers.SdkSettingsHelper
import com.zalrobex.mycoverage.commons.shared_preferences.PreferencesManager
import com.zalrobex.mycoverage.domain.MonthlyPeriodManager
import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoverageGrouped
import com.zalrobex.mycoverage.domain.coverage.model.coverageLocation.CoverageLocation
import com.zalrobex.mycoverage.domain.coverage.usecase.GetBlackPoints
import com.zalrobex.mycoverage.domain.coverage.usecase.GetCoverageTimes
import com.zalrobex.mycoverage.tracking.TrackerConstants
import com.zalrobex.mycoverage.tracking.TrackerManager
import com.zalrobex.mycoverage.ui.coverage.history.CoverageHistoryView
import com.zalrobex.mycoverage.ui.coverage.history.model.BlackPointDetail
import com.zalrobex.mycoverage.ui.coverage.history.model.BlackPointsSummary
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.date.WeplanInterval
import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlin.comparisons.compareBy

import org.joda.time.DateTime
import org.joda.time.Weeks

class CoverageHistoryPresenter(
    private val coverageHistoryView: CoverageHistoryView,
    private val getCoverageTimes: GetCoverageTimes,
    private val getBlackPoints: GetBlackPoints,
    private val monthlyPeriodManager: MonthlyPeriodManager,
    private val prefsManager: PreferencesManager,
    private val trackerManager: TrackerManager
) {
    /**
     * Public totals written only by onBlackPointsSummaryLoaded; they stay 0 and null until the
     * first summary callback runs.
     */
    var totalBlackPointsDetected = 0
    var moreAffectedLocality: String? = null

    /**
     * Views are initialised before loadData so that results have views to land in.
     */
    fun start() {
        coverageHistoryView.initViews()
        loadData()
    }

    /**
     * True only when the stored required version is strictly greater than the given one; an equal
     * value does not count as required.
     */
    private fun newAppVersionRequiredAvailable(currentAppVersion: Int): Boolean {
        return prefsManager.getAppVersionRequired() > currentAppVersion
    }

    private fun newAppVersionAvailable(currentAppVersion: Int): Boolean {
        val appLastVersion = prefsManager.getAppLastVersion()
        val lastVersionCheck = prefsManager.getLastNewVersionCheckDate()

        // weeksBetween counts only whole weeks, so a check made 13 days ago gives 1 and one made 6
        // days ago gives 0.
        val weeks = Weeks.weeksBetween(DateTime(lastVersionCheck), DateTime.now()).weeks

        // Both conditions must hold: at least one week since the last check and a stored version
        // newer than the current one.
        return weeks >= 1 && appLastVersion > currentAppVersion
    }

    /**
     * Reads the period from the manager without moving it, then refreshes arrows, chart, summary,
     * day list and the location banner in that order; data results arrive later through callbacks.
     */
    private fun loadData() {
        val currentPeriod = monthlyPeriodManager.currentPeriod
        managePeriodsVisibility()
        loadPeriodData(currentPeriod)
        loadBlackPointsSummary()
        loadBlackPointsDetails(currentPeriod)
        checkLocation()
        coverageHistoryView.shouldRequestBackgrounLocation()
    }

    fun resume() {
        // With an empty view and no required update, asks the SDK to refresh and reloads
        // everything in its callback; otherwise only the location banner is updated.
        if (coverageHistoryView.isEmpty() && !newAppVersionRequiredAvailable(89)) {
            SdkSettingsHelper.getSdkSettings().requestGlobalConsumptionRefresh {
                loadData()
                coverageHistoryView.shouldRequestBackgrounLocation()
            }
        } else {
            checkLocation()
        }
    }

    private fun checkLocation() {
        if (coverageHistoryView.isLocationActive()) {
            coverageHistoryView.hideLocationNotActiveView()
        } else {
            coverageHistoryView.showLocationNotActiveView()
        }
    }

    /**
     * The period label is printed before the times are fetched, so it changes even while the chart
     * still waits for its callback.
     */
    private fun loadPeriodData(period: WeplanInterval, showDataWithAnimation: Boolean = true) {
        coverageHistoryView.printPeriod(period)
        getCoverageTimes.getCoverageTimesInPeriod(period) { coverages ->
            onCoveragesLoaded(coverages, showDataWithAnimation)
        }
    }

    private fun managePeriodsVisibility() {
        if (!monthlyPeriodManager.hasPreviousPeriod()) coverageHistoryView.disablePreviousPeriodButton() else coverageHistoryView.enablePreviousPeriodButton()
        if (!monthlyPeriodManager.hasNextPeriod()) coverageHistoryView.disableNextPeriodButton() else coverageHistoryView.enableNextPeriodButton()
    }

    /**
     * Animation is turned off for step-by-step navigation, while goToPeriod keeps the default of
     * animating.
     */
    fun goToPreviousPeriod() {
        trackEvent(label = TrackerConstants.Label.CoverageMainScreen.PREVIOUS_PERIOD)
        val previousPeriod = monthlyPeriodManager.previousPeriod
        managePeriodsVisibility()
        loadPeriodData(previousPeriod, false)
        loadBlackPointsSummary()
        loadBlackPointsDetails(previousPeriod)
    }

    fun goToNextPeriod() {
        trackEvent(label = TrackerConstants.Label.CoverageMainScreen.NEXT_PERIOD)
        val nextPeriod = monthlyPeriodManager.nextPeriod
        managePeriodsVisibility()
        loadPeriodData(nextPeriod, false)
        loadBlackPointsSummary()
        loadBlackPointsDetails(nextPeriod)
    }

    fun goToPeriod(periodIndex: Int) {
        // goToPeriod returns the selected period, which feeds both the chart and the day list.
        val currentPeriod = monthlyPeriodManager.goToPeriod(periodIndex)
        managePeriodsVisibility()
        loadPeriodData(currentPeriod)
        loadBlackPointsSummary()
        loadBlackPointsDetails(currentPeriod)
    }

    private fun loadBlackPointsDetails(period: WeplanInterval) {
        getBlackPoints.getCoverageBlackPointsInPeriod(period) {
            onBlackPointsOfDayLoaded(it)
        }
    }

    /**
     * Invalid times show the empty view and trigger an SDK refresh whose callback does nothing
     * here, so this path does not reload the chart.
     */
    private fun onCoveragesLoaded(coverageTimes: CoverageGrouped, showDataWithAnimation: Boolean = true) {
        if (coverageTimes.areValidTimes()) {
            coverageHistoryView.printChartData(coverageTimes, showDataWithAnimation)
        } else {
            coverageHistoryView.showEmptyView()
            SdkSettingsHelper.getSdkSettings().requestGlobalConsumptionRefresh {
            }
        }
    }

    /**
     * Same flow as onChartItemCoverageClicked except for the tracking label: track, open the daily
     * detail for the current period index, then hide the data.
     */
    fun onBottomItemCoverageClicked(coverageViewType: CoverageStat) {
        trackItemEvent(
            coverageViewType.toString(),
            TrackerConstants.Label.CoverageMainScreen.BOTTOM_DETAIL_CLICKED,
            coverageHistoryView.parseNetworkCoverageType(coverageViewType)
        )
        val coverageStat = coverageViewType
        coverageHistoryView.openCoverageDailyDetail(coverageStat, monthlyPeriodManager.periodIndex)
        coverageHistoryView.hideData()
    }

    fun onChartItemCoverageClicked(coverageViewType: CoverageStat) {
        trackItemEvent(
            coverageViewType.toString(),
            TrackerConstants.Label.CoverageMainScreen.CHART_DETAIL_CLICKED,
            coverageHistoryView.parseNetworkCoverageType(coverageViewType)
        )
        coverageHistoryView.openCoverageDailyDetail(coverageViewType, monthlyPeriodManager.periodIndex)
        coverageHistoryView.hideData()
    }

    fun onBlackPointsPanelStateChanged(newState: Int) {
        // Only the expanded and collapsed states are tracked; other bottom sheet states are
        // ignored.
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> trackEvent(
                TrackerConstants.Action.STATE_EXPANDED, TrackerConstants.Label.CoverageMainScreen.BLACK_POINTS_PANEL)
            BottomSheetBehavior.STATE_COLLAPSED -> trackEvent(
                TrackerConstants.Action.STATE_COLLAPSED, TrackerConstants.Label.CoverageMainScreen.BLACK_POINTS_PANEL)
        }
    }

    fun onReportBlackPointsClicked() {
        trackEvent(label = TrackerConstants.Label.CoverageMainScreen.REPORT_BLACK_POINTS_TWITTER)
        coverageHistoryView.reportBlackPointsAtTwitter()
    }

    /**
     * Every event goes to the coverage main section, and the action defaults to CLICK, so most
     * callers pass only the label.
     */
    private fun trackEvent(action: TrackerConstants.Action = TrackerConstants.Action.CLICK, label: TrackerConstants.Label.CoverageMainScreen) {
        trackerManager.sendEvent(
            TrackerConstants.Section.Coverage.MAIN.value,
            action.value,
            label.value)
    }

    private fun trackItemEvent(itemId: String, itemCategory: TrackerConstants.Label.CoverageMainScreen, itemName: String) {
        trackerManager.sendItemEvent(
            itemId,
            itemCategory.value,
            itemName
        )
    }

    /**
     * This updates the public totals used for the summary panel. It always queries
     * monthlyPeriodManager.currentPeriod rather than a passed period.
     */
    fun loadBlackPointsSummary() {
        val currentPeriod = monthlyPeriodManager.currentPeriod

        getBlackPoints.getCoverageBlackPointsInPeriod(currentPeriod) {
            onBlackPointsSummaryLoaded(it)
        }
    }

    /**
     * Same request as loadBlackPointsSummary, but the result goes to the day list instead of the
     * summary panel.
     */
    fun loadBlackPointsInPeriod() {
        val currentPeriod = monthlyPeriodManager.currentPeriod

        getBlackPoints.getCoverageBlackPointsInPeriod(currentPeriod) {
            onBlackPointsOfDayLoaded(it)
        }
    }

    private fun getDayOfMonthDate(dayOfMonth: Int, monthPeriod: WeplanInterval, isPeriodUtc: Boolean = false): WeplanDate {
        // Day 1 maps to the period start, so dayOfMonth 5 adds 4 days. The UTC branch keeps the
        // start's time of day, while the local branch truncates to midnight.
        return if (isPeriodUtc) {
            monthPeriod.startDateTime.toUtcDate().plusDays(dayOfMonth - 1)

        } else {
            monthPeriod.startDateTime.toLocalDate().plusDays(dayOfMonth - 1).withTimeAtStartOfDay()
        }
    }

    private fun getDaysInMonth(period: WeplanInterval): Int {
        // Counting starts at 28 and grows while end minus that many days is still after the start;
        // for a period from midnight on the 1st of January to midnight on the 1st of February the
        // loop stops at 31. The result is never below 28.
        var days = 28
        while (period.endDateTime.minusDays(days).isAfter(period.startDateTime)) {
            days++
        }
        return days
    }

    private fun getCurrentDayOfMonth(): Int {
        return WeplanDateUtils.now(false).dayOfMonth()
    }

    private fun onBlackPointsSummaryLoaded(locations: List<CoverageLocation>) {
        val blackPoints = getBlackPointListGroupedByDayAndLocality(locations)

        moreAffectedLocality = getMoreAffectedLocality(blackPoints)
        totalBlackPointsDetected = blackPoints.sumBy { it.blackPointsCount }

        // Collects distinct localities, so the size is the number of different localities; the
        // find with !! cannot miss because every locality was taken from blackPoints itself.
        val totalAffectedLocality =
            blackPoints.mapTo(HashSet(), BlackPointDetail::locality)
                .mapTo(ArrayList(),
                    { blackPoints.find { blackPoint -> blackPoint.locality == it }!! }).size

        val summary = BlackPointsSummary(totalBlackPointsDetected, totalAffectedLocality)


        if (summary.blackPointsCount >= 0) {
            coverageHistoryView.showBlackPointsPanel(summary)
        }
    }

    private fun onBlackPointsOfDayLoaded(locations: List<CoverageLocation>) {
        val blackPoints = getBlackPointListGroupedByDayAndLocality(locations)

        // This local value shadows the public field, so loading the day list leaves the stored
        // summary totals untouched.
        val totalBlackPointsDetected = blackPoints.sumBy { it.blackPointsCount }

        val totalAffectedLocality =
            blackPoints.mapTo(HashSet(), BlackPointDetail::locality)
                .mapTo(ArrayList(),
                    { blackPoints.find { blackPoint -> blackPoint.locality == it }!! }).size

        val summary = BlackPointsSummary(totalBlackPointsDetected, totalAffectedLocality)

        // An empty grouping shows the empty text instead of the list.
        if (blackPoints.size > 0) {
            coverageHistoryView.loadBlackPointsOfDay(summary, blackPoints)
        } else {
            coverageHistoryView.showEmptyBlackPointsText()
        }
    }

    // Counts consecutive locations (sorted by day and locality) that share the same day and locality
    private fun getBlackPointListGroupedByDayAndLocality(locations: List<CoverageLocation>): ArrayList<BlackPointDetail> {
        val countGroupedLocations = ArrayList<BlackPointDetail>()

        var lastDate: Long = 0
        var lastLocality = ""

        var currentBlackPoint: BlackPointDetail? = null
        var count = 0

        // Sorting by start of day, then by locality, puts equal pairs next to each other, which
        // the single pass relies on; for example (day1,A),(day1,A),(day1,B),(day2,A) yields counts
        // 2, 1 and 1.
        locations.sortedWith(compareBy({ it.dateTime.toLocalDate().withTimeAtStartOfDay().millis }, { it.locality })).forEach {
            val date = it.dateTime.toLocalDate().withTimeAtStartOfDay().millis
            val locality = it.locality

            // A change of day or locality closes the open group with its count and opens a new one
            // at zero.
            if (lastDate != date || lastLocality != locality) {
                if (currentBlackPoint != null) {
                    currentBlackPoint!!.blackPointsCount = count
                    countGroupedLocations.add(currentBlackPoint!!)
                }

                currentBlackPoint = BlackPointDetail(blackPointsCount = 0, dayInMillis = date, locality = locality)
                count = 0
            }
            count++
            lastDate = date
            lastLocality = locality
        }

        // The last group is closed after the loop; with no locations none was opened and the list
        // stays empty.
        if (currentBlackPoint != null) {
            currentBlackPoint!!.blackPointsCount = count
            countGroupedLocations.add(currentBlackPoint!!)
        }


        return countGroupedLocations
    }

    private fun getMoreAffectedLocality(blackPointsDetail: List<BlackPointDetail>): String? {
        // Sums counts per locality and keeps the largest. On a tie, >= keeps the earlier entry,
        // and groupBy keeps first-seen order, so if A and B both total 3, whichever appeared first
        // wins. Returns null for an empty list.
        return blackPointsDetail.groupBy { it.locality }
            .map { (_, value) -> value.reduce { acc, blackPointsDetail -> BlackPointDetail(blackPointsCount = acc.blackPointsCount + blackPointsDetail.blackPointsCount, dayInMillis = 0L, locality = blackPointsDetail.locality) } }
            .reduceOrNull { acc, value -> if (acc.blackPointsCount >= value.blackPointsCount) acc else value }?.locality
    }
}
