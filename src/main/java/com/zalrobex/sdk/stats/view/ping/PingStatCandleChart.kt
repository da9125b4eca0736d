/*
 * Draws ping latency or jitter as a candlestick chart over the time of day, with one coloured data
 * set per connection type. setData drops pings that have no stats and groups the rest by
 * connection. It then turns each ping into a candle and hands the result to the chart, which is
 * found and configured lazily on first use. X positions are minutes of the day divided by
 * multiplier, and the axis formatter reverses that division to print clock times, so both sides
 * depend on the same multiplier.
 */
package com.zalrobex.sdk.stats.view.ping

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.ping.PingStat
import com.github.mikephil.charting.charts.CandleStickChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.formatter.ValueFormatter

internal class PingStatCandleChart(context: Context) : FrameLayout(context) {

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.candle_chart_view, this, true)
    }

    internal enum class Stat {
        LATENCY, JITTER
    }

    /**
     * Number of minutes in one x-axis unit: with 15, x value 4 stands for 01:00.
     */
    private val multiplier = 15

    private val chart: CandleStickChart by lazy {
        findViewById<CandleStickChart>(R.id.candleChart).apply {
            // X values are minutes of the day divided by multiplier
            xAxis.valueFormatter = object : ValueFormatter() {
                // The fraction is dropped before converting back. Example: x 38.4 gives slot 38,
                // which is 570 minutes, so hours is 9 and minutes is 30, printed as "09:30".
                override fun getFormattedValue(value: Float): String {
                    val slot = value.toInt()
                    val hours = multiplier * slot / 60
                    val minutes = slot * multiplier % 60
                    return "${if (hours < 10) "0$hours" else hours.toString()}:${if (minutes < 10) "0$minutes" else minutes.toString()}"
                }
            }

            // Y labels truncate values to whole numbers.
            val yFormatter: ValueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    return "${value.toInt()}"
                }
            }

            axisLeft.valueFormatter = yFormatter
            axisRight.valueFormatter = yFormatter
            // Only the left axis is shown; the right axis gets the same formatter but stays
            // hidden.
            axisRight.setEnabled(false)

            description.setEnabled(false)
            legend.setEnabled(false)
        }
    }


    fun setData(pingStatsList: List<PingStat>, stat: Stat = Stat.LATENCY) {

        // Dropping pings with null stats here is what lets the stats!! calls in the entry builders
        // hold. Grouping is by ConnectionStat, so ROAMING and TETHERING become separate sets even
        // though both get the Unknown label and colour. An empty list yields chart data with no
        // sets.
        pingStatsList.filter { it.stats != null }.groupBy { it.connection }
            .filter { it.value.isNotEmpty() }
            .map {
                toCandleDataSet(
                    it.value,
                    it.key.toElement(),
                    stat
                )
            }
            .let { data -> CandleData(data) }
            .also { chart.setData(it) }

        // invalidate makes the chart redraw with the new data.
        chart.invalidate()
    }

    /**
     * Only WIFI and MOBILE get their own element; every other connection falls back to UNKNOWN.
     */
    private fun ConnectionStat.toElement() = when (this) {
        ConnectionStat.UNKNOWN -> PingElement.UNKNOWN
        ConnectionStat.WIFI -> PingElement.WIFI
        ConnectionStat.MOBILE -> PingElement.MOBILE
        ConnectionStat.ROAMING -> PingElement.UNKNOWN
        ConnectionStat.TETHERING -> PingElement.UNKNOWN
    }

    /**
     * Entries keep the order of the input list. The outline and shadow use the connection colour,
     * and filled bodies use the coverage colours according to candle direction.
     */
    private fun toCandleDataSet(
        pingStats: List<PingStat>,
        pingElement: PingElement,
        stat: Stat
    ) =
        pingStats.map {
            when (stat) {
                Stat.LATENCY -> {
                    it.toCandleLatencyEntry()
                }
                Stat.JITTER -> {
                    it.toCandleJitterEntry()
                }
            }
        }.let { dataSet ->
            CandleDataSet(dataSet, pingElement.label)
        }.apply {
            color = ContextCompat.getColor(context, pingElement.colorResourceId)
            shadowColor = ContextCompat.getColor(context, pingElement.colorResourceId)
            shadowWidth = 1f
            increasingPaintStyle = Paint.Style.FILL
            increasingColor = ContextCompat.getColor(context, R.color.coverage_4g)
            decreasingPaintStyle = Paint.Style.FILL
            decreasingColor = ContextCompat.getColor(context, R.color.coverage_2g)
            neutralColor = Color.CYAN
            setShowCandleBar(true)

            setDrawValues(false)
        }

    private fun PingStat.toCandleLatencyEntry(): CandleEntry {
        val minutesRatio = date.toLocalDate().minuteOfDay().toFloat() / multiplier
        val dayTimeRatio = 1
        // Open is avg plus 1 and close is avg minus 1, so the body is a band 2 units tall around
        // the average, with max and min as the wick. Because open is above close, every candle
        // takes the decreasing style. Example: max 40, min 10, avg 20 at minute 577 gives x ≈
        // 38.47 and a body from 19 to 21.
        return CandleEntry(
            minutesRatio,
            stats!!.latencyInfo.max.toFloat(),
            stats!!.latencyInfo.min.toFloat(),
            stats!!.latencyInfo.avg.toFloat() + dayTimeRatio,
            stats!!.latencyInfo.avg.toFloat() - dayTimeRatio,
        )
    }

    /**
     * Builds the same candle layout as the latency entry, but from the jitter figures.
     */
    private fun PingStat.toCandleJitterEntry(): CandleEntry {
        val minutesRatio = date.toLocalDate().minuteOfDay().toFloat() / multiplier
        val dayTimeRatio = 1
        return CandleEntry(
            minutesRatio,
            stats!!.jitter.max.toFloat(),
            stats!!.jitter.min.toFloat(),
            stats!!.jitter.avg.toFloat() + dayTimeRatio,
            stats!!.jitter.avg.toFloat() - dayTimeRatio,
        )
    }

    /**
     * Gives each element the colour resource and label used for its data set.
     */
    private enum class PingElement(@ColorRes val colorResourceId: Int, val label: String) {
        MOBILE(R.color.connection_mobile, "Mobile"),
        WIFI(R.color.connection_wifi, "Wifi"),
        UNKNOWN(R.color.connection_unknown, "Unknown")
    }

}
