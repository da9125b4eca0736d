/*
 * Drives a daily coverage screen. It moves a monthly period cursor, sets the previous and next
 * buttons from the cursor's position, and requests that period's day records. The records reach
 * the view as chart data, or as an empty state when the list is empty. The last loaded list is
 * kept so that a tapped chart day can be matched to its record. Any view update is skipped while
 * no view is attached.
 */
package com.zalrobex.mycoverage.ui.coverage.history.presenter

import com.zalrobex.mycoverage.domain.MonthlyPeriodManager
import com.zalrobex.mycoverage.domain.coverage.model.CoverageDailyWithLocations
import com.zalrobex.mycoverage.domain.coverage.usecase.GetCoverageWithLocations
import com.zalrobex.mycoverage.tracking.TrackerConstants.Action
import com.zalrobex.mycoverage.tracking.TrackerConstants.Label
import com.zalrobex.mycoverage.tracking.TrackerConstants.Section
import com.zalrobex.mycoverage.tracking.TrackerManager
import com.zalrobex.mycoverage.ui.coverage.history.CoverageDailyView
import com.zalrobex.utils.date.WeplanInterval
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class CoverageDailyPresenter(
    private val getCoverageWithLocations: GetCoverageWithLocations,
    private val monthlyPeriodManager: MonthlyPeriodManager,
    private val trackerManager: TrackerManager
) : MvpBasePresenter<CoverageDailyView>() {

    /**
     * Replaced on each completed load and empty until the first callback arrives.
     */
    private var coverageDayListLoaded: List<CoverageDailyWithLocations> = emptyList()

    fun start() {
        trackScreen(Section.Coverage.DAILY)

        ifViewAttached {
            it.initViews()
        }
    }

    fun loadData(initialPeriodIndex: Int) {
        // Moves the manager's cursor first, so the button states set next match the chosen period.
        val coverageDayPeriod = monthlyPeriodManager.goToPeriod(initialPeriodIndex)
        managePeriodsVisibility()
        loadPeriodData(coverageDayPeriod)
    }

    /**
     * The period label is printed at once, but the records arrive only through the callback.
     */
    private fun loadPeriodData(period: WeplanInterval) {
        ifViewAttached {
            it.printPeriod(period)
        }
        getCoverageWithLocations.getCoverageDailyWithLocationsInPeriod(period = period) {
            onCoverageDayListLoaded(it)
        }
    }

    fun goToPreviousPeriod() {
        trackEvent(label = Label.CoverageDailyScreen.PREVIOUS_PERIOD)
        // Read before the button update, which asks the manager whether more periods remain on
        // each side.
        val previousPeriod = monthlyPeriodManager.previousPeriod
        managePeriodsVisibility()
        loadPeriodData(previousPeriod)
    }

    fun goToNextPeriod() {
        trackEvent(label = Label.CoverageDailyScreen.NEXT_PERIOD)
        val nextPeriod = monthlyPeriodManager.nextPeriod
        managePeriodsVisibility()
        loadPeriodData(nextPeriod)
    }

    fun getPeriodIndex() = monthlyPeriodManager.periodIndex

    private fun managePeriodsVisibility() {
        ifViewAttached {
            if (!monthlyPeriodManager.hasPreviousPeriod()) it.disablePreviousPeriodButton()
            else it.enablePreviousPeriodButton()
            if (!monthlyPeriodManager.hasNextPeriod()) it.disableNextPeriodButton() else it.enableNextPeriodButton()
        }
    }

    /**
     * Stored even when no view is attached, so a later day selection can still find its record.
     */
    private fun onCoverageDayListLoaded(coverageDayList: List<CoverageDailyWithLocations>) {
        coverageDayListLoaded = coverageDayList
        ifViewAttached {
            if (coverageDayList.isNotEmpty()) it.loadChartData(coverageDayList)
            else it.showEmptyView()
        }
    }

    private fun trackScreen(screen: Section.Coverage) {
        trackerManager.sendScreen(Section.COVERAGE.value, screen.value)
    }

    private fun trackEvent(
        action: Action = Action.CLICK,
        label: Label.CoverageDailyScreen
    ) {
        // Events always go under the coverage main section, while screens go under COVERAGE with
        // the daily sub-screen.
        trackerManager.sendEvent(Section.Coverage.MAIN.value, action.value, label.value)
    }

    /**
     * day is a day of month. The first loaded record with that dayOfMonth is shown, and first
     * throws NoSuchElementException when nothing matches, for example before any load.
     */
    fun onChartDaySelected(day: Int) {
        trackEvent(label = Label.CoverageDailyScreen.DAY_CHANGED)
        ifViewAttached { view ->
            view.printDayDetail(coverageDayListLoaded.first { it.coverageDay.day.dayOfMonth() == day })
        }
    }
}
