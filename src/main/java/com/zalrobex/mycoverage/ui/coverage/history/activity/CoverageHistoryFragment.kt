/*
 * Shows the monthly coverage history screen: a pie chart with per-technology percentage rows for
 * the selected period, a period navigator, and a draggable bottom sheet that lists black points
 * and can show a background-location prompt. The fragment is the passive view of a lazily built
 * CoverageHistoryPresenter. Lifecycle calls and taps are forwarded to the presenter, which calls
 * the CoverageHistoryView methods here to print periods, chart data, black points and permission
 * state. initViews must run before any callback that touches bottomSheetBehavior. The visibility
 * of viewRequestBackgroundLocation acts as shared state: while it is visible the sheet stays
 * expanded, period navigation can be blocked, and the black-point list stays hidden.
 */
package com.zalrobex.mycoverage.ui.coverage.history.activity

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalrobex.mycoverage.R
import com.zalrobex.mycoverage.commons.extensions.getColorFromAttr
import com.zalrobex.mycoverage.commons.extensions.getStringArray
import com.zalrobex.mycoverage.commons.extensions.gone
import com.zalrobex.mycoverage.commons.extensions.invisible
import com.zalrobex.mycoverage.commons.extensions.isAppInstalled
import com.zalrobex.mycoverage.commons.extensions.openActivityForResult
import com.zalrobex.mycoverage.commons.extensions.toast
import com.zalrobex.mycoverage.commons.extensions.visible
import com.zalrobex.mycoverage.commons.shared_preferences.AndroidPrefsManager
import com.zalrobex.mycoverage.domain.MonthlyPeriodManager
import com.zalrobex.mycoverage.domain.coverage.model.coverage.CoverageGrouped
import com.zalrobex.mycoverage.domain.coverage.usecase.GetBlackPoints
import com.zalrobex.mycoverage.domain.coverage.usecase.GetCoverageTimes
import com.zalrobex.mycoverage.tracking.TrackerManager
import com.zalrobex.mycoverage.ui.coverage.history.CoverageHistoryView
import com.zalrobex.mycoverage.ui.coverage.history.adapter.BlackPointsAdapter
import com.zalrobex.mycoverage.ui.coverage.history.model.BlackPointDetail
import com.zalrobex.mycoverage.ui.coverage.history.model.BlackPointsSummary
import com.zalrobex.mycoverage.ui.coverage.history.permission.RequestBackgroundLocationView
import com.zalrobex.mycoverage.ui.coverage.history.presenter.CoverageHistoryPresenter
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.date.WeplanInterval
import com.zalrobex.utils.logger.Logger
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.android.material.bottomsheet.BottomSheetBehavior

import java.util.Random

import org.joda.time.format.DateTimeFormat

class CoverageHistoryFragment : Fragment(), CoverageHistoryView,
    CoverageHistoryView.RequestBackgroundLocationViewCallback {
    /**
     * Request code for the daily detail screen; onActivityResult matches it to pick out that
     * screen's result.
     */
    private object RequestCode {
        const val COVERAGE_DAILY_ACTIVITY = 1001
    }

    /**
     * Built on first access, which must happen while the fragment is attached, because
     * currentActivity calls requireActivity. The MonthlyPeriodManager receives the stored
     * first-use time and the current time once, at creation, so the period range is fixed for the
     * lifetime of this fragment instance.
     */
    private val presenter: CoverageHistoryPresenter by lazy {
        CoverageHistoryPresenter(
            this,
            GetCoverageTimes(),
            GetBlackPoints(),
            MonthlyPeriodManager(AndroidPrefsManager(currentActivity).getFirstUseInMillis(), WeplanDateUtils.nowMillis()),
            AndroidPrefsManager(currentActivity),
            TrackerManager(currentActivity)
        )
    }

    /**
     * Throws IllegalStateException when the fragment is not attached to an activity, so every
     * caller shares that precondition.
     */
    private val currentActivity : Activity
        get() = requireActivity()

    /**
     * Assigned in initBottomSheet. Reading it earlier, for example through
     * hideBackgrounLocationView or requestBackgrounLocation, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<RelativeLayout>
    private lateinit var bottomSheetContent: RelativeLayout
    /**
     * Nullable and used only with safe calls, so a black-points list delivered before
     * initBlackPointsRecyclerView runs is dropped instead of crashing.
     */
    private var blackPointsAdapter: BlackPointsAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_coverage_history, container, false)
    }

    override fun onStart() {
        super.onStart()
       // The first access to presenter happens here, which constructs it with the activity that is
       // attached by now.
       presenter.start()
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    /**
     * Called through CoverageHistoryView. The black-points panel is set up before the bottom
     * sheet, so bottomSheetBehavior is still unassigned while initBlackPointsPanel asks the
     * presenter to load data.
     */
    override fun initViews() {
        initPieChart()
        initBottomCoverageBar()
        initPeriodNavigator()
        initBlackPointsPanel()
        initBottomSheet()

        requireView().findViewById<LinearLayout>(R.id.btnReport).setOnClickListener {
            presenter.onReportBlackPointsClicked()
        }
    }

    private fun initBottomSheet() {
        bottomSheetContent = requireView().findViewById(R.id.blackPointsDragView)
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetContent)

        // Starts collapsed so that only the sheet header shows.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

        // Tapping the sheet toggles it. A collapsed sheet expands, but an expanded sheet collapses
        // only when the permission prompt is GONE; an INVISIBLE or VISIBLE prompt keeps it open.
        bottomSheetContent.setOnClickListener {
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED){
                if(requireView().findViewById<RequestBackgroundLocationView>(R.id.viewRequestBackgroundLocation).visibility == View.GONE) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }

        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                presenter.onBlackPointsPanelStateChanged(newState)
                // While the permission prompt is visible, a drag is cancelled by snapping back to
                // expanded, so the user cannot hide the prompt by dragging the sheet down.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    if (requireView().findViewById<RequestBackgroundLocationView>(R.id.viewRequestBackgroundLocation).visibility == View.VISIBLE) {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
                // The arrow points down when expanded and up when collapsed. With the prompt
                // visible, the down arrow is tinted grey; otherwise any tint is cleared. Other
                // states, such as dragging or settling, leave the arrow unchanged.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    requireView().findViewById<ImageView>(R.id.imgUpDownArrow).setImageResource(R.drawable.ic_expand_more_black_24dp)
                    if (isViewRequestBackgroundLocationVisible()) {
                        context?.let { context ->
                            requireView().findViewById<ImageView>(R.id.imgUpDownArrow).setColorFilter(
                                ContextCompat.getColor(context, R.color.dark_grey_semi),
                                PorterDuff.Mode.SRC_IN
                            )
                        }
                    } else {
                        requireView().findViewById<ImageView>(R.id.imgUpDownArrow).clearColorFilter()
                    }
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    requireView().findViewById<ImageView>(R.id.imgUpDownArrow).setImageResource(R.drawable.ic_expand_less_black_24dp)
                    requireView().findViewById<ImageView>(R.id.imgUpDownArrow).clearColorFilter()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    private fun initPieChart() {
        requireView().findViewById<PieChart>(R.id.chartCoverage).run {
            // Starts fully transparent; showData or animateCoverageChart raises alpha once data
            // has been set.
            alpha = 0f
            setUsePercentValues(true)
            description.isEnabled = false
            legend.isEnabled = false
            setExtraOffsets(20f, 0f, 20f, 0f)

            dragDecelerationFrictionCoef = 0.95f

            isDrawHoleEnabled = true
            setHoleColor(currentActivity.getColorFromAttr(android.R.attr.windowBackground))
            setTransparentCircleColor(Color.WHITE)
            setTransparentCircleAlpha(110)
            // The transparent circle radius is 3 larger than the hole radius, which draws a thin
            // translucent ring between the hole and the slices.
            transparentCircleRadius = 73f
            holeRadius = 70f
            setDrawCenterText(true)

            setCenterTextSize(18f)
            // Slice labels are not drawn, yet every entry still carries a label string, which
            // getCoverageViewTypeFromPieEntry reads when a slice is tapped.
            setDrawEntryLabels(false)

            rotationAngle = 0f

            isRotationEnabled = false
            isHighlightPerTapEnabled = true

            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(entry: Entry, h: Highlight) {
                    Logger.debug("PieChart onValueSelected, %s", (entry as PieEntry).label)
                    // A tapped slice is mapped back to its CoverageStat through its label and
                    // passed to the presenter.
                    presenter.onChartItemCoverageClicked(getCoverageViewTypeFromPieEntry(entry))
                }

                override fun onNothingSelected() {
                    Logger.debug("PieChart onNothingSelected")
                }
            })
        }
    }

    /**
     * Each row of the bottom legend reports its own CoverageStat. No row maps to COVERAGE_OFF,
     * COVERAGE_SIM_UNAVAILABLE or COVERAGE_UNKNOWN.
     */
    private fun initBottomCoverageBar() {
        requireView().findViewById<RelativeLayout>(R.id.rlayNoCoverage).setOnClickListener {
            presenter.onBottomItemCoverageClicked(CoverageStat.COVERAGE_NULL)
        }
        requireView().findViewById<RelativeLayout>(R.id.rlayCoverageLimited).setOnClickListener {
            presenter.onBottomItemCoverageClicked(CoverageStat.COVERAGE_LIMITED)
        }
        requireView().findViewById<RelativeLayout>(R.id.rlay2G).setOnClickListener {
            presenter.onBottomItemCoverageClicked(CoverageStat.COVERAGE_2G)
        }
        requireView().findViewById<RelativeLayout>(R.id.rlay3G).setOnClickListener {
            presenter.onBottomItemCoverageClicked(CoverageStat.COVERAGE_3G)
        }
        requireView().findViewById<RelativeLayout>(R.id.rlay4G).setOnClickListener {
            presenter.onBottomItemCoverageClicked(CoverageStat.COVERAGE_4G)
        }
        requireView().findViewById<RelativeLayout>(R.id.rlay5G).setOnClickListener {
            presenter.onBottomItemCoverageClicked(CoverageStat.COVERAGE_5G)
        }
    }

    /**
     * Reverses the labelling done in printChartData by comparing the slice label against the same
     * string resources, so both places must use identical strings. For example, a slice labelled
     * with my_coverage_4g yields COVERAGE_4G, and any other label yields COVERAGE_UNKNOWN. If two
     * of these strings were equal, the first match in this order would win.
     */
    private fun getCoverageViewTypeFromPieEntry(pieEntry: PieEntry): CoverageStat {
        return when (pieEntry.label) {
            getString(R.string.my_coverage_2g) -> CoverageStat.COVERAGE_2G
            getString(R.string.my_coverage_3g) -> CoverageStat.COVERAGE_3G
            getString(R.string.my_coverage_4g) -> CoverageStat.COVERAGE_4G
            getString(R.string.my_coverage_5g) -> CoverageStat.COVERAGE_5G
            getString(R.string.my_coverage_no_coverage) -> CoverageStat.COVERAGE_NULL
            getString(R.string.my_coverage_limited_coverage) -> CoverageStat.COVERAGE_LIMITED
            else -> CoverageStat.COVERAGE_UNKNOWN
        }
    }

    private fun initPeriodNavigator() {
        requireView().findViewById<View>(R.id.periodNavigator).findViewById<ImageButton>(R.id.imbPreviousPeriod)
            .setOnClickListener {
                // Period changes are ignored while the permission prompt shows inside an expanded
                // sheet; in every other combination the tap reaches the presenter.
                if((isViewRequestBackgroundLocationVisible() && bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED).not()) {
                    presenter.goToPreviousPeriod()
                }
            }
        requireView().findViewById<View>(R.id.periodNavigator).findViewById<ImageButton>(R.id.imbNextPeriod).setOnClickListener {
            if((isViewRequestBackgroundLocationVisible() && bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED).not()) {
                presenter.goToNextPeriod()
            }
        }
    }

    private fun initBlackPointsPanel() {
        // These loads are requested before the adapter exists; see blackPointsAdapter for what
        // happens to a list that arrives first.
        presenter.loadBlackPointsInPeriod()
        presenter.loadBlackPointsSummary()

        initBlackPointsRecyclerView()

        requireView().findViewById<LinearLayout>(R.id.btnLocationSettings).setOnClickListener {
            openLocationSettingsActivity()
        }

        // Both titles start at a count of zero until showBlackPointsPanel replaces them with real
        // counts. The count both selects the plural form and fills the number placeholder.
        val totalBlackPoints = 0
        requireView().findViewById<TextView>(R.id.txtBlackPointsTitle).text =
            resources.getQuantityString(R.plurals.black_points_title, totalBlackPoints, totalBlackPoints)

        requireView().findViewById<TextView>(R.id.txtBlackPointsLocationsTitle).text =
            resources.getQuantityString(R.plurals.black_points_locations_title, totalBlackPoints, totalBlackPoints)
    }


    private fun initBlackPointsRecyclerView() {
        blackPointsAdapter = BlackPointsAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvBlackPoints).layoutManager =
            LinearLayoutManager(currentActivity)

        // The custom divider is applied only if the drawable resolves; otherwise the decoration
        // keeps its default divider.
        val dividerItemDecoration = DividerItemDecoration(currentActivity, DividerItemDecoration.VERTICAL)
        val drawableDivider = ContextCompat.getDrawable(currentActivity, R.drawable.divider)
        drawableDivider?.let {
            dividerItemDecoration.setDrawable(it)
        }

        requireView().findViewById<RecyclerView>(R.id.rvBlackPoints).addItemDecoration(dividerItemDecoration)
        requireView().findViewById<RecyclerView>(R.id.rvBlackPoints).adapter = blackPointsAdapter
    }

    /**
     * Only the start of the period is printed, formatted with the month pattern and upper-cased in
     * the default locale. The end label is hidden, so the navigator shows a single label.
     */
    override fun printPeriod(period: WeplanInterval) {
        requireView().findViewById<View>(R.id.periodNavigator).findViewById<TextView>(R.id.txtPeriodStart).text =
            DateTimeFormat.forPattern(
                getString(R.string.format_month)
            ).print(period.startMillis).toUpperCase()

        requireView().findViewById<View>(R.id.periodNavigator).findViewById<TextView>(R.id.txtPeriodEnd).gone()
    }

    override fun enableNextPeriodButton() {
        requireView().findViewById<View>(R.id.periodNavigator).findViewById<ImageButton>(R.id.imbNextPeriod).visible()
    }

    override fun disableNextPeriodButton() {
        requireView().findViewById<View>(R.id.periodNavigator).findViewById<ImageButton>(R.id.imbNextPeriod).invisible()
    }

    override fun enablePreviousPeriodButton() {
        requireView().findViewById<View>(R.id.periodNavigator).findViewById<ImageButton>(R.id.imbPreviousPeriod).visible()
    }

    override fun disablePreviousPeriodButton() {
        requireView().findViewById<View>(R.id.periodNavigator).findViewById<ImageButton>(R.id.imbPreviousPeriod).invisible()
    }

    /**
     * Hiding the empty view here makes isEmpty return false afterwards.
     */
    override fun printChartData(coverageDetail: CoverageGrouped, animate: Boolean) {
        requireView().findViewById<View>(R.id.emptyView).gone()

        requireView().findViewById<PieChart>(R.id.chartCoverage).apply {
            centerText = generateCenterSpannableText(coverageDetail)
        }

        // Entries go in the order 5G, 4G, 3G, 2G, limited, no coverage, and the colors list below
        // follows the same order, because the chart pairs slice i with color i. Reordering one
        // list without the other recolors the slices.
        val entries = ArrayList<PieEntry>()

        entries.add(PieEntry(coverageDetail.get5GTimePercent(), getString(R.string.my_coverage_5g)))
        entries.add(PieEntry(coverageDetail.get4GTimePercent(), getString(R.string.my_coverage_4g)))
        entries.add(PieEntry(coverageDetail.get3GTimePercent(), getString(R.string.my_coverage_3g)))
        entries.add(PieEntry(coverageDetail.get2GTimePercent(), getString(R.string.my_coverage_2g)))
        entries.add(PieEntry(coverageDetail.getCoverageLimitedTimePercent(), getString(R.string.my_coverage_limited_coverage)))
        entries.add(PieEntry(coverageDetail.getNoCoverageTimePercent(), getString(R.string.my_coverage_no_coverage)))

        // This data set label is never shown, because the legend is disabled in initPieChart.
        val dataSet = PieDataSet(entries, "Coverage")
        dataSet.sliceSpace = 0f
        // selectionShift pushes a tapped slice outwards by 5, so the selected slice stands out.
        dataSet.selectionShift = 5f

        val colors = ArrayList<Int>()

        colors.add(currentActivity.getColorFromAttr(R.attr.coverage_5g))
        colors.add(currentActivity.getColorFromAttr(R.attr.coverage_4g))
        colors.add(currentActivity.getColorFromAttr(R.attr.coverage_3g))
        colors.add(currentActivity.getColorFromAttr(R.attr.coverage_2g))
        colors.add(currentActivity.getColorFromAttr(R.attr.coverage_limited))
        colors.add(currentActivity.getColorFromAttr(R.attr.no_coverage))
        dataSet.colors = colors

        val data = PieData(dataSet)
        // Value text settings are applied even though drawing values is switched off; the
        // percentages appear only in the text rows below, not on the slices.
        data.setValueFormatter(PercentFormatter())
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.BLACK)
        data.setDrawValues(false)
        requireView().findViewById<PieChart>(R.id.chartCoverage).data = data

        // undo all highlights
        requireView().findViewById<PieChart>(R.id.chartCoverage).highlightValues(null)

        // Each row is formatted from the same getter as its slice, so the rows and the chart show
        // the same numbers.
        requireView().findViewById<TextView>(R.id.txt2GValue).text =
            getString(R.string.my_coverage_percentage_value, coverageDetail.get2GTimePercent())
        requireView().findViewById<TextView>(R.id.txt3GValue).text =
            getString(R.string.my_coverage_percentage_value, coverageDetail.get3GTimePercent())
        requireView().findViewById<TextView>(R.id.txt4GValue).text =
            getString(R.string.my_coverage_percentage_value, coverageDetail.get4GTimePercent())
        requireView().findViewById<TextView>(R.id.txt5GValue).text =
            getString(R.string.my_coverage_percentage_value, coverageDetail.get5GTimePercent())

        requireView().findViewById<TextView>(R.id.txtCoverageLimitedValue).text =
            getString(R.string.my_coverage_percentage_value, coverageDetail.getCoverageLimitedTimePercent())
        requireView().findViewById<TextView>(R.id.txtNoCoverageValue).text =
            getString(R.string.my_coverage_percentage_value, coverageDetail.getNoCoverageTimePercent())

        // With animate set, the legend panel slides in first and the chart fades in after it;
        // otherwise the chart appears at once. The non-animated path never touches
        // layCoverageAnimator, so after hideData that panel stays gone until an animated print.
        if (animate) {
            showDataWithAnimation()
        } else {
            showData()
        }
    }

    private fun showDataWithAnimation() {
        animateCoverageBottomPanel()
    }

    private fun showData() {
        requireView().findViewById<PieChart>(R.id.chartCoverage).alpha = 1f
        requireView().findViewById<PieChart>(R.id.chartCoverage).visible()
    }

    /**
     * The center text shows the 5G share unless 4G is strictly larger. For example, 5G at 10 and
     * 4G at 60 gives the 4G text, while 30 and 30 keeps the 5G text.
     */
    private fun generateCenterSpannableText(coverageDetail: CoverageGrouped): SpannableString {
        var coverageValue = getString(R.string.my_coverage_percentage_in_5G, coverageDetail.get5GTimePercent())
        if (coverageDetail.get5GTimePercent() < coverageDetail.get4GTimePercent()) {
            coverageValue = getString(R.string.my_coverage_percentage_in_4G, coverageDetail.get4GTimePercent())
        }

        val s = SpannableString(coverageValue)

        s.setSpan(ForegroundColorSpan(currentActivity.getColorFromAttr(android.R.attr.colorPrimary)), 0, s.length, 0)

        // Everything up to and including the first % is drawn at double size, and the rest at
        // normal size. For a text like "60% …" with % at index 2, characters 0 to 2 get 2x. If the
        // text has no %, indexOf returns -1, the first span is empty, and the whole text stays at
        // normal size.
        val relativeSizeSpan = s.indexOf("%")
        s.setSpan(RelativeSizeSpan(2f), 0, relativeSizeSpan + 1, 0)
        s.setSpan(RelativeSizeSpan(1f), relativeSizeSpan + 1, s.length, 0)

        return s
    }

    /**
     * The panel is first pushed down by its own height, then slides back to its laid-out position
     * over 200 ms after a 500 ms delay while fading to 0.7 alpha. If the view has not been
     * measured yet, height is 0 and there is no slide. The chart animation starts only when this
     * one ends.
     */
    private fun animateCoverageBottomPanel() {
        requireView().findViewById<LinearLayout>(R.id.layCoverageAnimator).run {
            translationY = height.toFloat()
            visible()
            this.animate()
                .setStartDelay(500)
                .alpha(0.7f)
                .translationY(0f)
                .setDuration(200)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        animateCoverageChart()
                    }
                }).start()
        }
    }

    /**
     * Resets alpha to 0 so the fade always starts from transparent. The chart then fades in over
     * 200 ms while the slices grow along Y over 500 ms with ease-in-out.
     */
    private fun animateCoverageChart() {
        requireView().findViewById<PieChart>(R.id.chartCoverage)?.alpha = 0f
        requireView().findViewById<PieChart>(R.id.chartCoverage)?.visible()

        requireView().findViewById<PieChart>(R.id.chartCoverage)?.animate()?.alpha(1f)?.setDuration(200)?.start()
        requireView().findViewById<PieChart>(R.id.chartCoverage)?.animateY(500, Easing.EaseInOutQuad)
    }

    /**
     * Fades the black-points panel to full opacity after a 1200 ms delay. Setting a listener
     * replaces any earlier listener on this view's animator.
     */
    private fun animateBlackPointsPanel() {
        requireView().findViewById<RelativeLayout>(R.id.blackPointsPanel).animate().alpha(1f)
            .setStartDelay(1200)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                }
            })
    }

    /**
     * Fills the message with the app name, shows the empty view and hides the chart and legend;
     * isEmpty then reports true.
     */
    override fun showEmptyView() {
        requireView().findViewById<TextView>(R.id.txtEmptyText).text =
            getString(R.string.my_coverage_no_data_available, getString(R.string.app_name))

        requireView().findViewById<View>(R.id.emptyView).visible()
        hideData()
    }

    override fun hideData() {
        requireView().findViewById<PieChart>(R.id.chartCoverage).gone()
        requireView().findViewById<LinearLayout>(R.id.layCoverageAnimator).gone()
    }

    /**
     * Derived from view state alone, so it reflects whichever of showEmptyView or printChartData
     * ran last.
     */
    override fun isEmpty(): Boolean {
        return requireView().findViewById<View>(R.id.emptyView).visibility == View.VISIBLE
    }

    /**
     * Sends the current period index so the detail screen opens at that index, and starts it for a
     * result under COVERAGE_DAILY_ACTIVITY.
     */
    override fun openCoverageDailyDetail(coverageViewType: CoverageStat, currentPeriodIndex: Int) {
        val bundle = Bundle()
        bundle.putInt(CoverageDailyActivity.Extra.INITIAL_PERIOD_INDEX, currentPeriodIndex)
        currentActivity.openActivityForResult(CoverageDailyActivity::class.java, bundle, RequestCode.COVERAGE_DAILY_ACTIVITY)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Only a successful result from the daily screen that carries the period index moves this
        // screen. The index is read back under the same key that openCoverageDailyDetail sent, so
        // the user returns to the period chosen there. Every result, handled or not, is still
        // passed to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RequestCode.COVERAGE_DAILY_ACTIVITY && data != null) {
                data.extras?.let { extras ->
                    if (extras.containsKey(CoverageDailyActivity.Extra.INITIAL_PERIOD_INDEX)) {
                        presenter.goToPeriod(extras.getInt(CoverageDailyActivity.Extra.INITIAL_PERIOD_INDEX))
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Has no else branch, so as an expression it must cover each CoverageStat value. Off, null,
     * SIM unavailable and unknown all share the no-coverage label.
     */
    override fun parseNetworkCoverageType(networkCoverageType: CoverageStat): String {
        return when (networkCoverageType) {
            CoverageStat.COVERAGE_2G -> getString(R.string.my_coverage_2g)
            CoverageStat.COVERAGE_3G -> getString(R.string.my_coverage_3g)
            CoverageStat.COVERAGE_4G -> getString(R.string.my_coverage_4g)
            CoverageStat.COVERAGE_5G -> getString(R.string.my_coverage_5g)
            CoverageStat.COVERAGE_LIMITED -> getString(R.string.my_coverage_limited_coverage)
            CoverageStat.COVERAGE_OFF, CoverageStat.COVERAGE_NULL,
            CoverageStat.COVERAGE_SIM_UNAVAILABLE, CoverageStat.COVERAGE_UNKNOWN -> getString(R.string.my_coverage_no_coverage)
        }
    }

    /**
     * The counts choose the plural form and fill the number, so counts of 1 and 3 may produce
     * different wording. The panel is then faded in.
     */
    override fun showBlackPointsPanel(blackPointsSummary: BlackPointsSummary) {
        requireView().findViewById<TextView>(R.id.txtBlackPointsTitle).text =
            resources.getQuantityString(R.plurals.black_points_title, blackPointsSummary.blackPointsCount, blackPointsSummary.blackPointsCount)

        requireView().findViewById<TextView>(R.id.txtBlackPointsLocationsTitle).text =
            resources.getQuantityString(R.plurals.black_points_locations_title, blackPointsSummary.locationsCount, blackPointsSummary.locationsCount)

        animateBlackPointsPanel()
    }

    override fun loadBlackPointsOfDay(blackPointsSummary: BlackPointsSummary, blackPointsDetailList: List<BlackPointDetail>) {
        // The list and report button are revealed only when the permission prompt is not showing.
        // The adapter is updated either way, so the data is already in place once the prompt goes
        // away.
        if(requireView().findViewById<RequestBackgroundLocationView>(R.id.viewRequestBackgroundLocation).visibility != View.VISIBLE) {
            requireView().findViewById<RecyclerView>(R.id.rvBlackPoints).visible()
            requireView().findViewById<LinearLayout>(R.id.btnReport).visible()
            requireView().findViewById<TextView>(R.id.emptyViewBlackPoints).gone()
        }

        blackPointsAdapter?.blackPointDetailList = blackPointsDetailList
        // notifyDataSetChanged redraws every row, because the whole list has been replaced.
        blackPointsAdapter?.notifyDataSetChanged()
    }

    override fun reportBlackPointsAtTwitter() {
        // brand holds the total number of detected black points. town holds the most affected
        // locality, or null when the presenter has none; a null town selects the message without a
        // locality.
        val brand = presenter.totalBlackPointsDetected
        val town = presenter.moreAffectedLocality

        // An ActivityNotFoundException from startActivity, raised when nothing can handle the
        // intent, is caught and shown as an error toast. The carrier advice toast appears only
        // after the activity has started.
        try {
            val shareText = if (town != null) {
                getString(R.string.black_points_report_message_with_locality, brand, town)
            } else {
                getString(R.string.black_points_report_message, brand)
            }

            startActivity(getTwitterIntent(shareText, getRandomHashTag()))
            currentActivity.toast(getString(R.string.black_points_twitter_carrier_advice), Toast.LENGTH_LONG, true)
        } catch (e: ActivityNotFoundException) {
            currentActivity.toast(R.string.black_points_twitter_report_error)
        }

    }

    /**
     * Picks a uniformly random entry. The array must not be empty, because nextInt(0) throws
     * IllegalArgumentException, which the ActivityNotFoundException catch in
     * reportBlackPointsAtTwitter does not handle.
     */
    private fun getRandomHashTag(): String {
        val hashTags: Array<String> = currentActivity.getStringArray(R.array.black_points_report_hashtags)
        return hashTags[Random().nextInt(hashTags.size)];
    }

    private fun getTwitterIntent(shareText: String, hashTag: String): Intent {
        val twitterAppPackage = getString(R.string.black_points_twitter_package);

        // When the app is installed, a plain-text send intent is aimed at its package, with the
        // hashtag appended as " #tag". Otherwise the share text and hashtag are placed into the
        // URL format string and opened with ACTION_VIEW.
        return if (currentActivity.isAppInstalled(twitterAppPackage)) {
            Intent(Intent.ACTION_SEND).apply {
                `package` = twitterAppPackage
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, "$shareText #$hashTag")
            }
        } else {
            val twitterWebUrl = getString(R.string.black_points_twitter_url, shareText, hashTag)
            val intentUrl = Uri.parse(twitterWebUrl)
            Intent(Intent.ACTION_VIEW, intentUrl)
        }
    }

    override fun showEmptyBlackPointsText() {
        // Does nothing while the permission prompt is visible, so the prompt is not replaced by
        // the empty message.
        if(requireView().findViewById<RequestBackgroundLocationView>(R.id.viewRequestBackgroundLocation).visibility != View.VISIBLE) {
            requireView().findViewById<RecyclerView>(R.id.rvBlackPoints).gone()
            requireView().findViewById<RequestBackgroundLocationView>(R.id.viewRequestBackgroundLocation).gone()
            requireView().findViewById<TextView>(R.id.emptyViewBlackPoints).visible()
        }
    }

    override fun showLocationNotActiveView() {
        requireView().findViewById<LinearLayout>(R.id.layNoLocationActive).visible()
        // Fading the panel in here makes the location message visible even when no black-point
        // summary has arrived.
        animateBlackPointsPanel()
    }

    override fun hideLocationNotActiveView() {
        requireView().findViewById<LinearLayout>(R.id.layNoLocationActive).gone()
    }

    override fun isLocationActive(): Boolean {
        val lm = currentActivity.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Returns true when either the GPS or the network provider is enabled. Any exception from
        // these checks is logged and treated as location being off.
        return try {
            lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (ex: Exception) {
            Logger.error(ex, "isLocationActive error")
            false
        }
    }

    private fun openLocationSettingsActivity() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        startActivity(intent)
    }

    override fun shouldRequestBackgrounLocation() {
        // When a prompt is due, the prompt view is initialised with this fragment as its callback
        // and takes the place of the list, the report button and the empty text.
        if(shouldShowDialogRequestBackgroundPermission()) {
            requireView().findViewById<RequestBackgroundLocationView>(R.id.viewRequestBackgroundLocation).init(this)
            requireView().findViewById<RequestBackgroundLocationView>(R.id.viewRequestBackgroundLocation).visible()
            requireView().findViewById<RecyclerView>(R.id.rvBlackPoints).gone()
            requireView().findViewById<LinearLayout>(R.id.btnReport).gone()
            requireView().findViewById<TextView>(R.id.emptyViewBlackPoints).gone()
        }
    }

    private fun isViewRequestBackgroundLocationVisible(): Boolean {
        return requireView().findViewById<RequestBackgroundLocationView>(R.id.viewRequestBackgroundLocation).visibility == View.VISIBLE
    }

    private fun shouldShowDialogRequestBackgroundPermission(): Boolean {
        // On Android 11 and later, the answer is the system rationale flag. On older versions it
        // is true whenever background location has not been granted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ActivityCompat.shouldShowRequestPermissionRationale(
                currentActivity,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )

        } else {
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) != PackageManager.PERMISSION_GRANTED

        }
    }

    override fun requestBackgrounLocation() {
        // Acts only on Android 10 and later; below that, the call does nothing. After the
        // permission request, the prompt is hidden, the sheet collapses and the panel is set up
        // again. Setting up the panel asks the presenter to reload black points and creates a
        // fresh adapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(
                context as Activity,
                arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                1234
            )
            requireView().findViewById<RequestBackgroundLocationView>(R.id.viewRequestBackgroundLocation).gone()
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            initBlackPointsPanel()
        }
    }

    override fun hideBackgrounLocationView() {
        // Only collapses the sheet; the prompt's visibility is left unchanged.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }
}
