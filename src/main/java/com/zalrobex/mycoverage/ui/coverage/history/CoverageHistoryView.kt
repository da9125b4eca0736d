/*
 * Declares the Mosby MVP view contract for the coverage history screen. It has commands to show a
 * period, a grouped coverage chart, black point panels and navigation buttons. It also has two
 * queries, isEmpty and isLocationActive, which let the caller read view state back before it
 * decides what to show.
 */
package com.zalrobex.mycoverage.ui.coverage.history

import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoverageGrouped
import com.zalrobex.mycoverage.ui.coverage.history.model.BlackPointDetail
import com.zalrobex.mycoverage.ui.coverage.history.model.BlackPointsSummary
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.utils.date.WeplanInterval
import com.hannesdorfmann.mosby3.mvp.MvpView

interface CoverageHistoryView : MvpView {

    /**
     * A separate pair of callbacks for the background-location prompt: one asks for the permission
     * and the other dismisses the prompt.
     */
    interface RequestBackgroundLocationViewCallback {
        fun requestBackgrounLocation()
        fun hideBackgrounLocationView()
    }

    fun initViews()
    fun hideData()
    fun isEmpty(): Boolean
    fun isLocationActive(): Boolean
    fun printPeriod(period: WeplanInterval)
    fun showEmptyView()
    fun printChartData(coverageDetail: CoverageGrouped, animate: Boolean)
    fun showLocationNotActiveView()
    fun hideLocationNotActiveView()
    fun loadBlackPointsOfDay(blackPointsSummary: BlackPointsSummary, blackPointsDetailList: List<BlackPointDetail>)
    fun showBlackPointsPanel(blackPointsSummary: BlackPointsSummary)
    fun showEmptyBlackPointsText()
    fun enableNextPeriodButton()
    fun disableNextPeriodButton()
    fun enablePreviousPeriodButton()
    fun disablePreviousPeriodButton()
    fun shouldRequestBackgrounLocation()
    fun openCoverageDailyDetail(coverageViewType: CoverageStat, currentPeriodIndex:Int)
    /**
     * This is the only member that returns text; it maps a coverage stat to a display string.
     */
    fun parseNetworkCoverageType(networkCoverageType: CoverageStat): String
    fun reportBlackPointsAtTwitter()

}
