/*
 * Declares the Mosby MVP view for a daily coverage history, covering the period label, next and
 * previous navigation buttons, a chart fed by per-day coverage with locations, a single-day detail
 * and an empty state.
 */
package com.zalrobex.mycoverage.ui.coverage.history

import com.zalrobex.mycoverage.domain.coverage.model.CoverageDailyWithLocations
import com.zalrobex.utils.date.WeplanInterval
import com.hannesdorfmann.mosby3.mvp.MvpView

interface CoverageDailyView : MvpView {
    fun initViews()
    fun printPeriod(period: WeplanInterval)
    fun enableNextPeriodButton()
    fun disableNextPeriodButton()
    fun enablePreviousPeriodButton()
    fun disablePreviousPeriodButton()
    fun loadChartData(coverageDayList: List<CoverageDailyWithLocations>?)
    fun printDayDetail(coverageDayDetail: CoverageDailyWithLocations)
    fun showEmptyView()
}
