/*
 * Shows one period's network coverage history: a line chart with one point per day, six ring
 * charts with the percentage of time spent in each coverage type, time totals and a list of
 * locations for the selected day. onCreate reads an optional starting period index, starts the
 * presenter and asks it to load that period. The presenter then drives the screen through the view
 * callbacks (initViews, loadChartData or showEmptyView, printDayDetail, printPeriod and the button
 * toggles). Taps on the chart and the period arrows are forwarded back to the presenter. On
 * leaving, the presenter's current period index is returned to the caller as the activity result.
 */
package com.zalrobex.mycoverage.ui.coverage.history.activity

import android.app.Activity
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalrobex.mycoverage.R
import com.zalrobex.mycoverage.commons.extensions.color
import com.zalrobex.mycoverage.commons.extensions.getColorFromAttr
import com.zalrobex.mycoverage.commons.extensions.getStringArray
import com.zalrobex.mycoverage.commons.extensions.gone
import com.zalrobex.mycoverage.commons.extensions.invisible
import com.zalrobex.mycoverage.commons.extensions.visible
import com.zalrobex.mycoverage.commons.extensions.getDayFormatted
import com.zalrobex.mycoverage.commons.shared_preferences.AndroidPrefsManager
import com.zalrobex.mycoverage.domain.MonthlyPeriodManager
import com.zalrobex.mycoverage.domain.coverage.model.CoverageDailyWithLocations
import com.zalrobex.mycoverage.domain.coverage.usecase.GetCoverageWithLocations
import com.zalrobex.mycoverage.tracking.TrackerManager
import com.zalrobex.mycoverage.ui.coverage.history.CoverageDailyView
import com.zalrobex.mycoverage.ui.coverage.history.adapter.LocationAdapter
import com.zalrobex.mycoverage.ui.coverage.history.presenter.CoverageDailyPresenter
import com.zalrobex.mycoverage.ui.custom_view.ChartTooltipView
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.date.WeplanInterval
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.hannesdorfmann.mosby3.mvp.MvpActivity
import java.util.concurrent.TimeUnit
import org.joda.time.format.DateTimeFormat

class CoverageDailyActivity : MvpActivity<CoverageDailyView, CoverageDailyPresenter>(),
    CoverageDailyView {

    /**
     * Key used both to read the starting period from the launching intent and to write the final
     * period into the result intent.
     */
    object Extra {
        val INITIAL_PERIOD_INDEX = "initialPeriodIndex"
    }

    /**
     * Stays 0 when the launching intent has no such extra; passed to presenter.loadData in
     * onCreate.
     */
    private var initialPeriodIndex = 0

    /**
     * Created in initLocationsRecyclerView; until then the safe calls in printDayDetail do
     * nothing.
     */
    private var locationAdapter: LocationAdapter? = null
    /**
     * These getters call findViewById on every access instead of caching, so they only work after
     * setContentView in onCreate.
     */
    private val appLogo get() = findViewById<View>(R.id.appLogo)
    private val chartCoverage get() = findViewById<LineChart>(R.id.chartCoverage)
    private val chartCoverage5G get() = findViewById<PieChart>(R.id.chartCoverage5G)
    private val chartCoverage4G get() = findViewById<PieChart>(R.id.chartCoverage4G)
    private val chartCoverage3G get() = findViewById<PieChart>(R.id.chartCoverage3G)
    private val chartCoverage2G get() = findViewById<PieChart>(R.id.chartCoverage2G)
    private val chartCoverageLimited get() = findViewById<PieChart>(R.id.chartCoverageLimited)
    private val chartNoCoverage get() = findViewById<PieChart>(R.id.chartNoCoverage)
    private val periodNavigator get() = findViewById<View>(R.id.periodNavigator)
    private val rvLocations get() = findViewById<RecyclerView>(R.id.rvLocations)
    private val txtHeaderDay get() = findViewById<TextView>(R.id.txtHeaderDay)
    private val txtTimeWith5G get() = findViewById<TextView>(R.id.txtTimeWith5G)
    private val txtTimeWith4G get() = findViewById<TextView>(R.id.txtTimeWith4G)
    private val txtTimeWith3G get() = findViewById<TextView>(R.id.txtTimeWith3G)
    private val txtTimeWithBadCoverage get() = findViewById<TextView>(R.id.txtTimeWithBadCoverage)
    private val txtTimeWithBadCoverageLabel get() = findViewById<TextView>(R.id.txtTimeWithBadCoverageLabel)
    private val txtLocationsCount get() = findViewById<TextView>(R.id.txtLocationsCount)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coverage_daily)

        // Has to run before loadData so that initialPeriodIndex already holds the extra.
        setDataFromIntentParams()

        presenter.start()

        presenter.loadData(initialPeriodIndex)

    }

    private fun setDataFromIntentParams() {

        if (intent.extras != null && intent.extras!!.containsKey(Extra.INITIAL_PERIOD_INDEX)) {
            // The key is known to be present here, so the -1 default is returned only when the
            // stored value is not an Int.
            initialPeriodIndex = intent.extras!!.getInt(Extra.INITIAL_PERIOD_INDEX, -1)
        }

    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar?>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.title = null
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white_24dp)

        toolbar?.title = getString(R.string.coverage_daily_title)
        appLogo.gone()
    }


    /**
     * Sets up the line chart. x values are days of the month, and the y axis is fixed from 0 to 6
     * with one grid line per unit instead of scaling to the data.
     */
    private fun initChartCoverage() {

        chartCoverage.apply {
            setDrawGridBackground(false)

            description.isEnabled = false

            // enable touch gestures
            setDragEnabled(true)
            setScaleEnabled(true)

            setDrawBorders(true)

            setDrawMarkers(true)

            xAxis.isEnabled = true
            xAxis.setDrawGridLines(false)
            xAxis.setDrawLabels(false)

            axisRight.isEnabled = false
            legend.isEnabled = false

            setBorderColor(getColorFromAttr(R.attr.colorPrimary))


            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(entry: Entry, highlight: Highlight) {
                    // entry.x holds the day of the month set in loadChartData; it is truncated to
                    // Int and passed to the presenter.
                    presenter.onChartDaySelected(entry.x.toInt())
                }

                override fun onNothingSelected() {

                }

            })

            // The tooltip is used as the chart's marker, drawn over the highlighted entry.
            val tooltipView = ChartTooltipView(this@CoverageDailyActivity, R.layout.chart_tooltip)
            tooltipView.setChartView(this)
            marker = tooltipView

        }

        val yAxis = chartCoverage.axisLeft

        yAxis.apply {
            setDrawGridLines(true)
            setDrawAxisLine(true)
            setDrawLabels(false)
            removeAllLimitLines()
            // A fixed range keeps the grid lines in the same place for every period, whatever
            // values getCoverageTypeToDraw returns.
            axisMinimum = 0f
            axisMaximum = 6f
            granularity = 1f
            textColor = color(android.R.color.white)
        }

    }

    private fun initPieCharts() {

        // Indexes 0 to 5 map in order to no coverage, limited, 2G, 3G, 4G and 5G, so the array
        // needs at least six entries.
        val stringArray = getStringArray(R.array.coverage_daily_pie_chart_coverages)

        initPieChart(chartCoverage5G)
        chartCoverage5G.centerText = stringArray[5]
        chartCoverage5G.setTransparentCircleColor(getColorFromAttr(R.attr.coverage_5g))

        initPieChart(chartCoverage4G)
        chartCoverage4G.centerText = stringArray[4]
        chartCoverage4G.setTransparentCircleColor(getColorFromAttr(R.attr.coverage_4g))

        initPieChart(chartCoverage3G)
        chartCoverage3G.centerText = stringArray[3]
        chartCoverage3G.setTransparentCircleColor(getColorFromAttr(R.attr.coverage_3g))

        initPieChart(chartCoverage2G)
        chartCoverage2G.centerText = stringArray[2]
        chartCoverage2G.setTransparentCircleColor(getColorFromAttr(R.attr.coverage_2g))

        initPieChart(chartCoverageLimited)
        chartCoverageLimited.centerText = stringArray[1]
        chartCoverageLimited.setTransparentCircleColor(getColorFromAttr(R.attr.coverage_limited))

        initPieChart(chartNoCoverage)
        chartNoCoverage.centerText = stringArray[0]
        chartNoCoverage.setTransparentCircleColor(getColorFromAttr(R.attr.no_coverage))

    }

    /**
     * Shared style for the six rings. It uses percentages, has no legend, labels, rotation or tap
     * highlight, and a large hole.
     */
    private fun initPieChart(pieChart: PieChart) {
        pieChart.apply {

            setNoDataText("")

            setUsePercentValues(true)
            description.isEnabled = false
            legend.isEnabled = false

            isDrawHoleEnabled = true
            setHoleColor(getColorFromAttr(android.R.attr.windowBackground))

            setDrawCenterText(true)
            setCenterTextColor(color(android.R.color.white))

            setDrawEntryLabels(false)

            // A hole radius of 85 inside a transparent circle of 87 leaves a thin 2% band in the
            // per-chart transparent circle color around the hole.
            holeRadius = 85f
            rotationAngle = 0f
            isRotationEnabled = false
            isHighlightPerTapEnabled = false

            transparentCircleRadius = 87f

        }
    }


    /**
     * The arrows only forward to the presenter, which chooses the new period and shows or hides
     * the arrows through the callbacks below.
     */
    private fun initPeriodNavigator() {
        periodNavigator.findViewById<ImageButton>(R.id.imbPreviousPeriod).setOnClickListener {
            presenter.goToPreviousPeriod()
        }
        periodNavigator.findViewById<ImageButton>(R.id.imbNextPeriod).setOnClickListener {
            presenter.goToNextPeriod()
        }
    }

    private fun initLocationsRecyclerView() {
        locationAdapter = LocationAdapter()
        rvLocations.layoutManager = LinearLayoutManager(this)
        rvLocations.adapter = locationAdapter
    }

    /**
     * View callback that runs the setup helpers; they rely on the layout set in onCreate.
     */
    override fun initViews() {
        initToolbar()

        initChartCoverage()

        initPieCharts()

        initPeriodNavigator()

        initLocationsRecyclerView()
    }

    /**
     * The period manager receives the first-use time from preferences and the current time.
     */
    override fun createPresenter(): CoverageDailyPresenter {
        return CoverageDailyPresenter(
            GetCoverageWithLocations(),
            MonthlyPeriodManager(AndroidPrefsManager(this).getFirstUseInMillis(), WeplanDateUtils.nowMillis()),
            TrackerManager(this)
        )
    }

    /**
     * Builds one Entry per day (x = day of month, y = getCoverageTypeToDraw). An existing dataset
     * is updated in place; otherwise a styled cubic line dataset is created. The last day in the
     * list is then highlighted. A null list clears the chart.
     */
    override fun loadChartData(coverageDayList: List<CoverageDailyWithLocations>?) {


        var entryValues: ArrayList<Entry> = arrayListOf()
        if (coverageDayList != null) {
            // Destructuring keeps only the first component, the day's coverage record.
            coverageDayList.forEachIndexed { _, (coverageDay) ->

                val day = coverageDay.day.dayOfMonth().toFloat()
                val coverageTypeToDraw = coverageDay.getCoverageTypeToDraw()

                entryValues.add(Entry(day, coverageTypeToDraw.toFloat()))
            }


            // Reusing the first dataset keeps the styling applied on first creation and only swaps
            // the points.
            if (chartCoverage.data != null && chartCoverage.data.dataSetCount > 0) {
                val set1 = chartCoverage.data.getDataSetByIndex(0) as LineDataSet
                set1.values = entryValues
                chartCoverage.data.notifyDataChanged()
                chartCoverage.notifyDataSetChanged()

            } else {
                // create a dataset and give it a type
                val set1 = LineDataSet(entryValues, "Coverage")


                set1.apply {
                    setDrawCircles(false)

                    lineWidth = 4f

                    valueTextSize = 10f

                    setDrawFilled(false)

                    formLineWidth = 1f
                    formSize = 15f
                    setDrawValues(false)
                    mode = LineDataSet.Mode.CUBIC_BEZIER
                }

                val dataSets = ArrayList<ILineDataSet>()
                dataSets.add(set1)

                val chartData = LineData(dataSets)

                chartCoverage.data = chartData
            }


            // Requires a non-empty list, since last() throws on an empty one.
            selectDayValueInLineChart(coverageDayList.last().coverageDay.day.dayOfMonth().toFloat())
        } else {
            chartCoverage.data = null
        }

        // Runs for both filled and cleared data, so the renderer paint always carries the
        // gradient.
        makeLineChartCoverageGradient()
        chartCoverage.animateX(500)


    }

    private fun selectDayValueInLineChart(dayValueToSelect: Float) {
        chartCoverage.highlightValue(dayValueToSelect, 0)
    }

    /**
     * Gives the line a vertical gradient from the top of the chart to its current height, so the
     * line's color depends on its y position. The eight colors with null positions are spaced
     * evenly at i/7. For example, at 700 px high a new color starts every 100 px: 5G at 0, 4G from
     * 100 to 200, then 3G, 2G, limited, and no coverage over the last two stops.
     */
    private fun makeLineChartCoverageGradient() {

        val paint = chartCoverage.renderer.paintRender

        val height = chartCoverage.height
        val shader = LinearGradient(
            0f, 0f, 0f, height.toFloat(),
            intArrayOf(
                getColorFromAttr(R.attr.coverage_5g),
                getColorFromAttr(R.attr.coverage_4g),
                getColorFromAttr(R.attr.coverage_4g),
                // color3G
                getColorFromAttr(R.attr.coverage_3g),
                // color2G
                getColorFromAttr(R.attr.coverage_2g),
                // getCoverageLimited
                getColorFromAttr(R.attr.coverage_limited),
                // noCoverage
                getColorFromAttr(R.attr.no_coverage),
                // noCoverage
                getColorFromAttr(R.attr.no_coverage)
            ), null, Shader.TileMode.REPEAT
        )

        // The shader is set on the renderer's paint rather than on the dataset color, so
        // invalidate is needed to redraw with it.
        paint.shader = shader
        chartCoverage.invalidate()

    }

    /**
     * Fills the detail section for one day: header date, formatted times, bad-coverage highlight,
     * location count and list, and the six rings.
     */
    override fun printDayDetail(coverageDayDetail: CoverageDailyWithLocations) {
        txtHeaderDay.text = coverageDayDetail.coverageDay.day.getDayFormatted()

        txtTimeWith5G.text =
            formatMillisToMinutesAndSeconds(coverageDayDetail.coverageDay.millisIn5G)
        txtTimeWith4G.text =
            formatMillisToMinutesAndSeconds(coverageDayDetail.coverageDay.millisIn4G)
        txtTimeWith3G.text =
            formatMillisToMinutesAndSeconds(coverageDayDetail.coverageDay.millisIn3G)
        txtTimeWithBadCoverage.text =
            formatMillisToMinutesAndSeconds(coverageDayDetail.coverageDay.getTimeInMillisWithBadCoverage())

        // Any bad-coverage time turns both the value and its label to the no-coverage color;
        // otherwise both are reset to white, because views keep their last color between days.
        if (coverageDayDetail.coverageDay.getTimeInMillisWithBadCoverage() > 0) {
            txtTimeWithBadCoverage.setTextColor(color(R.color.no_coverage))
            txtTimeWithBadCoverageLabel.setTextColor(color(R.color.no_coverage))
        } else {
            txtTimeWithBadCoverage.setTextColor(color(android.R.color.white))
            txtTimeWithBadCoverageLabel.setTextColor(color(android.R.color.white))
        }


        txtLocationsCount.text = coverageDayDetail.coverageLocations.size.toString()

        // Replaces the whole list and refreshes every row.
        locationAdapter?.locationList = coverageDayDetail.coverageLocations
        locationAdapter?.notifyDataSetChanged()


        printCoveragePieChartData(
            chartCoverage5G,
            coverageDayDetail.coverageDay.get5GTimePercent(),
            getColorFromAttr(R.attr.coverage_5g)
        )
        printCoveragePieChartData(
            chartCoverage4G,
            coverageDayDetail.coverageDay.get4GTimePercent(),
            getColorFromAttr(R.attr.coverage_4g)
        )
        printCoveragePieChartData(
            chartCoverage3G,
            coverageDayDetail.coverageDay.get3GTimePercent(),
            getColorFromAttr(R.attr.coverage_3g)
        )
        printCoveragePieChartData(
            chartCoverage2G,
            coverageDayDetail.coverageDay.get2GTimePercent(),
            getColorFromAttr(R.attr.coverage_2g)
        )
        printCoveragePieChartData(
            chartCoverageLimited,
            coverageDayDetail.coverageDay.getCoverageLimitedTimePercent(),
            getColorFromAttr(R.attr.coverage_limited)
        )
        printCoveragePieChartData(
            chartNoCoverage,
            coverageDayDetail.coverageDay.getNoCoverageTimePercent(),
            getColorFromAttr(R.attr.no_coverage)
        )


    }

    /**
     * Draws a ring from two slices, value and 100 - value. The second slice's color is 0, which is
     * fully transparent, so only the value arc shows. For example, 30 gives a 30% colored arc and
     * an invisible 70% remainder. Entry labels are turned off in initPieChart, so the slice names
     * are not drawn.
     */
    private fun printCoveragePieChartData(pieChart: PieChart, value: Float, pieColor: Int) {
        val pieEntries = ArrayList<PieEntry>()
        pieEntries.add(PieEntry(value, getString(R.string.my_coverage_5g)))
        pieEntries.add(PieEntry(100 - value, "blank"))

        val dataSet = PieDataSet(pieEntries, "Coverage")

        dataSet.sliceSpace = 0f
        dataSet.selectionShift = 5f

        val colors = ArrayList<Int>()
        colors.add(pieColor)

        colors.add(0)

        dataSet.colors = colors

        val pieData = PieData(dataSet)

        pieData.setDrawValues(false)

        pieChart.data = pieData
        pieChart.animateY(500, Easing.EaseInOutQuad) // animate vertical
    }

    /**
     * Only clears the line chart; the detail texts, list and rings keep whatever they last showed.
     */
    override fun showEmptyView() {
        loadChartData(null)
    }

    /**
     * Shows the period as the start month in the string-resource pattern, upper-cased, and hides
     * the end label.
     */
    override fun printPeriod(period: WeplanInterval) {

        val periodString =
            DateTimeFormat.forPattern(getString(R.string.format_month)).print(period.startMillis)

        periodNavigator.findViewById<TextView>(R.id.txtPeriodStart).text = periodString.toUpperCase()
        periodNavigator.findViewById<TextView>(R.id.txtPeriodEnd).gone()

    }

    override fun enableNextPeriodButton() {
        // invisible rather than gone keeps the arrow's space in the layout, so the period title
        // does not shift when an arrow hides.
        periodNavigator.findViewById<ImageButton>(R.id.imbNextPeriod).visible()
    }

    override fun disableNextPeriodButton() {
        periodNavigator.findViewById<ImageButton>(R.id.imbNextPeriod).invisible()
    }

    override fun enablePreviousPeriodButton() {
        periodNavigator.findViewById<ImageButton>(R.id.imbPreviousPeriod).visible()
    }

    override fun disablePreviousPeriodButton() {
        periodNavigator.findViewById<ImageButton>(R.id.imbPreviousPeriod).invisible()
    }

    /**
     * The toolbar's up arrow sets the same result as back before finishing.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            item.itemId == android.R.id.home -> {
                closeAndInformAboutPeriod()
                finish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onBackPressed() {
        closeAndInformAboutPeriod()
        super.onBackPressed()
    }

    /**
     * Writes the presenter's current period index onto this activity's own intent, under the same
     * key read at start, and returns it with RESULT_OK.
     */
    private fun closeAndInformAboutPeriod() {
        val currentDayIndex = presenter.getPeriodIndex()
        intent.putExtra(Extra.INITIAL_PERIOD_INDEX, currentDayIndex)
        setResult(Activity.RESULT_OK, intent)
    }

    /**
     * Splits the milliseconds into whole hours, leftover minutes and leftover seconds, then shows
     * the two largest units. For example, 3,725,000 ms gives 1 h, 62 - 60 = 2 min and 3725 - 120 -
     * 3600 = 5 s, shown as "1h 2min". 125,000 ms gives "2min 5s", and 9,000 ms gives "9s".
     */
    private fun formatMillisToMinutesAndSeconds(millis: Long): String {

        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(hours)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(minutes) - TimeUnit.HOURS.toSeconds(hours)

        return when {
            hours > 0 -> "${hours}h ${minutes}min"
            minutes > 0 -> "${minutes}min ${seconds}s"
            else -> "${seconds}s"
        }
    }

}
