/*
 * Plots signal values over time as scatter points, with one styled data set per cell technology,
 * inside a layout this view inflates itself. The constructor inflates the layout, and the chart is
 * looked up and configured lazily on first use. Callers set a filter that turns each signal record
 * into the plotted y value, then pass records to setData. setData drops records without coverage,
 * groups the rest by cell type and replaces the chart's data. The filter is applied inside
 * setData, so it must be set before the data is passed.
 */
package com.zalrobex.sdk.stats.view.cell

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.utils.logger.Logger
import com.github.mikephil.charting.charts.ScatterChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.ScatterData
import com.github.mikephil.charting.data.ScatterDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import org.joda.time.format.DateTimeFormat

class NetworkCellStatScatter(context: Context) : FrameLayout(context) {
    /**
     * Chooses which signal value becomes the y coordinate; until setCurrentFilter is called, every
     * point is plotted at 0.
     */
    private var currentFilter: (CellSignalStat) -> Int = { 0 }
    /**
     * Lazy so that findViewById runs after init has inflated the layout that contains the chart.
     */
    private val scatterChart: ScatterChart by lazy {
        findViewById<ScatterChart>(R.id.cellScatterChart).apply {
            xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // X values are millisecond timestamps stored as Float, so they are converted
                    // back to Long and shown as hour and minute.
                    val timeFormatter = DateTimeFormat.forPattern("HH:mm")
                    Logger.Log.info("Date of $value = ${timeFormatter.print(value.toLong())}")
                    return timeFormatter.print(value.toLong())
                }
            }
            // Y labels drop the fraction by truncating toward zero, so -85.7 is shown as -85.
            axisLeft.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    return value.toInt().toString()
                }
            }
            // The right axis shares the left formatter but is hidden, so labels appear only on the
            // left.
            axisRight.apply {
                valueFormatter = axisLeft.valueFormatter
                isEnabled = false
            }
            description.apply {
                isEnabled = false
            }
        }
    }

    /**
     * With attachToRoot true, the inflated layout becomes a child of this FrameLayout, and the
     * chart can then be found in it.
     */
    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).apply {
            inflate(R.layout.network_cell_scatter_view, this@NetworkCellStatScatter, true)
        }
    }

    /**
     * Affects only later setData calls, because data already on the chart is not recomputed.
     */
    fun setCurrentFilter(currentFilter: (CellSignalStat) -> Int) {
        this.currentFilter = currentFilter
    }

    /**
     * For example, two LTE records and one GSM record with coverage on give two data sets: LTE
     * with two entries and GSM with one. A record with coverage off is dropped before grouping.
     */
    fun setData(data: List<NetworkCellStat>) {
        val scatterDataSetList =
            data.filter { it.networkStat.coverage.isOn }.groupBy { it.cellStat.type }
                .map { (cellType, networkStatList) ->
                    val entries = networkStatList.map { networkStat ->
                        Entry(
                            networkStat.date.toLocalDate().millis.toFloat(),
                            currentFilter(networkStat.cellStat.signal).toFloat()
                        )
                    }

                    // A null marks a type with no entries, and filterNotNull below removes it so
                    // that no empty set reaches the chart.
                    if (entries.isEmpty()) {
                        null
                    } else {
                        ScatterDataSet(
                            entries,
                            getLabel(cellType)
                        ).apply {
                            setScatterShape(getScatterShape(cellType))
                            // This takes a resolved color int, which the helper produces with
                            // ContextCompat rather than returning the raw resource id.
                            color = getScatterColorResourceId(cellType)
                        }
                    }
                }.filterNotNull()

        ScatterData(scatterDataSetList).also { scatterData ->
            scatterChart.data = scatterData
        }
    }

    /**
     * There is no else branch, so these cases must cover every CellTypeStat value, here and in the
     * color mapping below.
     */
    private fun getScatterShape(cellType: CellTypeStat): ScatterChart.ScatterShape {
        return when (cellType) {
            // CDMA and GSM share both shape and color, so only their labels tell them apart.
            CellTypeStat.CDMA -> ScatterChart.ScatterShape.CIRCLE
            CellTypeStat.GSM -> ScatterChart.ScatterShape.CIRCLE
            CellTypeStat.WCDMA -> ScatterChart.ScatterShape.TRIANGLE
            CellTypeStat.LTE -> ScatterChart.ScatterShape.SQUARE
            CellTypeStat.NR -> ScatterChart.ScatterShape.CHEVRON_UP
            CellTypeStat.UNKNOWN -> ScatterChart.ScatterShape.X
        }
    }

    private fun getScatterColorResourceId(cellType: CellTypeStat): Int {
        return when (cellType) {
            CellTypeStat.CDMA -> R.color.coverage_signal_2g
            CellTypeStat.GSM -> R.color.coverage_signal_2g
            CellTypeStat.WCDMA -> R.color.coverage_signal_3g
            CellTypeStat.LTE -> R.color.coverage_signal_4g
            CellTypeStat.NR -> R.color.coverage_signal_5g
            CellTypeStat.UNKNOWN -> R.color.coverage_signal_unknown
        }.let { colorId -> ContextCompat.getColor(context, colorId) }
    }

    private fun getLabel(cellType: CellTypeStat): String {
        return when (cellType) {
            CellTypeStat.WCDMA -> "UMTS"
            else -> cellType.readableName.toUpperCase()
        }
    }
}
