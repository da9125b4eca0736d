/*
 * Shows throughput samples as a scatter plot over time inside a plain frame view. The constructor
 * inflates a layout holding the chart, and the chart itself is looked up and configured only on
 * first use. setData groups samples by connection kind and direction, drops the unknown group, and
 * turns each remaining group into one coloured series whose style comes from the ThroughputElement
 * enum. On the x axis, times are epoch milliseconds, shown as hours and minutes.
 */
package com.zalrobex.sdk.stats.view.throughput

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputType
import com.github.mikephil.charting.charts.ScatterChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.ScatterData
import com.github.mikephil.charting.data.ScatterDataSet
import com.github.mikephil.charting.formatter.ValueFormatter

import org.joda.time.format.DateTimeFormat

class ThroughputScatterChart(context: Context) : FrameLayout(context) {

    /**
     * Lazy so the lookup happens after init has inflated the layout; axis formatters and the
     * hidden description are set once, on first access.
     */
    private val chart by lazy {
        val scatterChart = findViewById<ScatterChart>(R.id.cellScatterChart)

        scatterChart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // X values are milliseconds, so for example a sample at 14:05 local time gets the
                // label "14:05".
                return DateTimeFormat
                    .forPattern("HH:mm")
                    .print(value.toLong())
            }
        }

        val yFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                return value.toInt().toString()
            }
        }
        scatterChart.axisLeft.valueFormatter = yFormatter
        scatterChart.axisRight.valueFormatter = yFormatter
        // The right axis gets the same formatter but is hidden, so only left-axis labels appear,
        // printed as whole numbers by truncation, for example 12.9 shows as "12".
        scatterChart.axisRight.isEnabled = false

        scatterChart.description.isEnabled = false

        scatterChart
    }

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.network_cell_scatter_view, this, true)
    }


    /**
     * Formats a value with two decimals plus a unit, for example 12.3456 becomes "12.35 Mb/s",
     * with the decimal separator taken from the default locale.
     */
    private fun getThroughputReadable(value: Float): String {
        val valueReadable = rounded(value)
        return "$valueReadable Mb/s"
    }

    private fun rounded(value: Float): String {
        return String.format("%.2f", value)
    }

    fun setData(data: List<ThroughputEntry>) {
        val dataGroupBy = data.groupBy { getElement(it) }
        // Samples whose connection or direction is unknown fall into UNKNOWN and are not plotted.
        val dataFiltered = dataGroupBy.filter { it.key != ThroughputElement.UNKNOWN }
        val dataSets = dataFiltered.mapValues { (cellType, value) -> toBubbleDataSet(value, cellType) }

        // Replaces all earlier series on every call; an empty list leaves a chart with no series.
        chart.data = ScatterData(dataSets.values.toList())
    }

    private fun toBubbleDataSet(entries: List<ThroughputEntry>, entry: ThroughputElement): ScatterDataSet {
        val datSetEntries = entries.map { toBubbleEntry(it) }

        val dataSet = ScatterDataSet(datSetEntries, entry.label)
        dataSet.color = ContextCompat.getColor(context, entry.colorResourceId)
        dataSet.scatterShape = entry.shape
        dataSet.setDrawValues(false)
        return dataSet
    }

    private fun toBubbleEntry(entry: ThroughputEntry): Entry {
        // Each point's x is the sample time in epoch milliseconds and its y is the throughput
        // value.
        return Entry(entry.date.millis.toFloat(), entry.throughput)
    }

    private fun getElement(entry: ThroughputEntry): ThroughputElement {
        return when (entry.connection) {
            ConnectionStat.WIFI -> {
                when (entry.type) {
                    ThroughputType.Unknown -> ThroughputElement.UNKNOWN
                    ThroughputType.Download -> ThroughputElement.WIFI_DOWNLOAD
                    ThroughputType.Upload -> ThroughputElement.WIFI_UPLOAD
                }
            }
            // Roaming and tethering are drawn in the same series as ordinary mobile connections.
            ConnectionStat.MOBILE, ConnectionStat.ROAMING, ConnectionStat.TETHERING -> {
                when (entry.type) {
                    ThroughputType.Unknown -> ThroughputElement.UNKNOWN
                    ThroughputType.Download -> ThroughputElement.MOBILE_DOWNLOAD
                    ThroughputType.Upload -> ThroughputElement.MOBILE_UPLOAD
                }
            }
            ConnectionStat.UNKNOWN -> ThroughputElement.UNKNOWN
        }
    }

    /**
     * Fixes the colour, point shape and legend label of each series, one entry per connection kind
     * and direction pair.
     */
    private enum class ThroughputElement(
        @ColorRes val colorResourceId: Int,
        val shape: ScatterChart.ScatterShape,
        val label: String
    ) {
        MOBILE_UPLOAD(
            R.color.connection_mobile_up,
            ScatterChart.ScatterShape.CIRCLE,
            "Mobile Up"
        ),
        MOBILE_DOWNLOAD(
            R.color.connection_mobile_down,
            ScatterChart.ScatterShape.CIRCLE,
            "Mobile Down"
        ),

        WIFI_UPLOAD(
            R.color.connection_wifi_up,
            ScatterChart.ScatterShape.CIRCLE,
            "Wifi Up"
        ),
        WIFI_DOWNLOAD(
            R.color.connection_wifi_down,
            ScatterChart.ScatterShape.CIRCLE,
            "Wifi Down"
        ),

        UNKNOWN(
            R.color.coverage_limited,
            ScatterChart.ScatterShape.X,
            "Unknown"
        ),
    }
}
