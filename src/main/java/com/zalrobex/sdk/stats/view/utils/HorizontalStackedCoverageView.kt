/*
 * Draws a horizontal stacked bar in which a coverage category's segment width is proportional to
 * its share of the total time. setRawData shrinks all segments to zero width and stores the list.
 * onDraw then groups the stats by detailed coverage, sums their durations per category, and
 * resizes the matching segments against the container's current width. Segment views come from the
 * layout inflated in init and are looked up lazily on first use.
 */
package com.zalrobex.sdk.stats.view.utils

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.view.coverage.CoverageDetailed
import com.zalrobex.sdk.stats.view.coverage.getCoverageDetailed
import com.zalrobex.utils.logger.Logger
import java.util.ArrayList
import java.util.HashMap

class HorizontalStackedCoverageView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Each view is found once on first access and then cached. The lookups depend on the layout
     * already being inflated in init.
     */
    private val coverageContainer: LinearLayout by lazy { findViewById<LinearLayout>(R.id.coverageContainer) }

    private val coverageUnknown: FrameLayout by lazy { findViewById<FrameLayout>(R.id.coverageUnknown) }
    private val coverageLimited: FrameLayout by lazy { findViewById<FrameLayout>(R.id.coverageLimited) }
    private val coverageNull: FrameLayout by lazy { findViewById<FrameLayout>(R.id.coverageNull) }
    private val coverageOff: FrameLayout by lazy { findViewById<FrameLayout>(R.id.coverageOff) }
    private val coverage2g: FrameLayout by lazy { findViewById<FrameLayout>(R.id.coverage2g) }
    private val coverage3g: FrameLayout by lazy { findViewById<FrameLayout>(R.id.coverage3g) }
    private val coverage4g: FrameLayout by lazy { findViewById<FrameLayout>(R.id.coverage4g) }
    private val coverage5gRestricted: FrameLayout by lazy { findViewById<FrameLayout>(R.id.coverage5gRestricted) }
    private val coverage5gAvailable: FrameLayout by lazy { findViewById<FrameLayout>(R.id.coverage5gAvailable) }
    private val coverage5gConnected: FrameLayout by lazy { findViewById<FrameLayout>(R.id.coverage5gConnected) }
    private val coverageSim: FrameLayout by lazy { findViewById<FrameLayout>(R.id.coverageSim) }

    /**
     * Inflates the layout and attaches it to this view before any segment lookup. Touching
     * coverageContainer forces its lazy lookup right after inflation.
     */
    init {
        val systemService = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        (systemService as LayoutInflater).inflate(R.layout.horizontal_stacked_coverage_view, this, true)
        coverageContainer
    }

    /**
     * The list starts empty, so a draw before setRawData groups nothing and leaves every width
     * unchanged.
     */
    private var coverageList: List<CoverageTimeStat> = ArrayList()

    /**
     * Only stores the list. Widths for the new data are computed when onDraw next runs.
     */
    fun setRawData(aggregation: Aggregation, coverageList: List<CoverageTimeStat>) {
        reset()
        this.coverageList = coverageList
    }

    /**
     * Uses a total of 1 so the division is defined and every segment gets width 0.
     */
    private fun reset() {
        updateWidth(coverageUnknown, durationCoverage = 0, durationTotal = 1)
        updateWidth(coverageSim, durationCoverage = 0, durationTotal = 1)
        updateWidth(coverageOff, durationCoverage = 0, durationTotal = 1)
        updateWidth(coverageLimited, durationCoverage = 0, durationTotal = 1)
        updateWidth(coverageNull, durationCoverage = 0, durationTotal = 1)
        updateWidth(coverage2g, durationCoverage = 0, durationTotal = 1)
        updateWidth(coverage3g, durationCoverage = 0, durationTotal = 1)
        updateWidth(coverage4g, durationCoverage = 0, durationTotal = 1)
        updateWidth(coverage5gRestricted, durationCoverage = 0, durationTotal = 1)
        updateWidth(coverage5gAvailable, durationCoverage = 0, durationTotal = 1)
        updateWidth(coverage5gConnected, durationCoverage = 0, durationTotal = 1)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Agrupar por detalle de cobertura.
        val testsGroupedByCoverageName = coverageList.groupBy { coverageTimeStat ->
            coverageTimeStat.getCoverageDetailed()
        }

        // Sumar el tiempo conectado a cada detalle
        val maxTest = HashMap(testsGroupedByCoverageName.mapValues { entry ->
            entry.value.sumOf { coverageTimeStat ->
                coverageTimeStat.duration.millis
            }
        })

        // The sum of all category durations is the shared denominator, so the segment shares add
        // up to about the whole bar. With an empty list the map is empty and no division happens.
        val maxAreaCoverage = maxTest.values.sum()

        maxTest.forEach { testsGroupedByCoverage ->
            when (testsGroupedByCoverage.key) {
                CoverageDetailed.Unknown -> updateWidth(coverageUnknown, testsGroupedByCoverage.key, testsGroupedByCoverage.value, maxAreaCoverage)
                CoverageDetailed.SimUnavailable -> updateWidth(coverageSim, testsGroupedByCoverage.key, testsGroupedByCoverage.value, maxAreaCoverage)
                CoverageDetailed.Null -> updateWidth(coverageNull, testsGroupedByCoverage.key, testsGroupedByCoverage.value, maxAreaCoverage)
                CoverageDetailed.Limited -> updateWidth(coverageLimited, testsGroupedByCoverage.key, testsGroupedByCoverage.value, maxAreaCoverage)
                CoverageDetailed.Off -> updateWidth(coverageOff, testsGroupedByCoverage.key, testsGroupedByCoverage.value, maxAreaCoverage)
                CoverageDetailed.Coverage2G -> updateWidth(coverage2g, testsGroupedByCoverage.key, testsGroupedByCoverage.value, maxAreaCoverage)
                CoverageDetailed.Coverage3G -> updateWidth(coverage3g, testsGroupedByCoverage.key, testsGroupedByCoverage.value, maxAreaCoverage)
                CoverageDetailed.Coverage4G -> updateWidth(coverage4g, testsGroupedByCoverage.key, testsGroupedByCoverage.value, maxAreaCoverage)
                CoverageDetailed.Coverage5GRestricted -> updateWidth(coverage5gRestricted, testsGroupedByCoverage.key, testsGroupedByCoverage.value, maxAreaCoverage)
                CoverageDetailed.Coverage5GAvailable -> updateWidth(coverage5gAvailable, testsGroupedByCoverage.key, testsGroupedByCoverage.value, maxAreaCoverage)
                CoverageDetailed.Coverage5GConnected -> {}
            }
        }
    }

    private fun updateWidth(
        it: FrameLayout,
        coverageStat: CoverageDetailed? = null,
        durationCoverage: Long,
        durationTotal: Long
    ) {
        // Integer math truncates twice. For example, 30 000 ms out of 70 000 ms gives percent 3
        // 000 000 / 70 000 = 42. With a 500 px container the width is 500 * 42 / 100 = 210 px.
        val percent = (durationCoverage * 100) / durationTotal
        // This is the container's laid-out width. It is 0 before the first layout pass, which
        // makes every computed width 0.
        val tileWidth = coverageContainer.width
        val newWidth = (tileWidth * percent) / 100

        // The log line is written only for calls that pass a category. reset passes none.
        coverageStat?.let { coverage ->
            Logger.Log.info("Update coverage width of ${coverage.readableName} with newWidth: $newWidth in tileWidth: $tileWidth for durationCoverage: $durationCoverage in total: $durationTotal")
        }

        // New params set a fixed width and full height. Any weight or margins from the layout are
        // dropped.
        it.layoutParams = LinearLayout.LayoutParams(newWidth.toInt(), LinearLayout.LayoutParams.MATCH_PARENT)
    }
}
