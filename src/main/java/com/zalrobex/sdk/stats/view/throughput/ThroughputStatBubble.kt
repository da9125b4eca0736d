/*
 * Draws throughput entries as a bubble chart with one coloured dataset per connection type.
 * Construction inflates the layout into this FrameLayout, and the chart is looked up and
 * configured lazily the first time setData reads it. setData groups entries by connection and
 * turns each group into a BubbleDataSet. In each entry, x is the time in epoch millis, y is the
 * throughput and the bubble size is the snapshot count.
 */
package com.zalrobex.sdk.stats.view.throughput

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.view.throughput.global.GlobalThroughputEntry
import com.github.mikephil.charting.charts.BubbleChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.BubbleData
import com.github.mikephil.charting.data.BubbleDataSet
import com.github.mikephil.charting.data.BubbleEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import org.joda.time.format.DateTimeFormat

class ThroughputStatBubble(
    context: Context
): FrameLayout(context) {

    /**
     * This must run before bubbleChart is first read, because the lazy lookup finds the chart by
     * id among the views inflated here.
     */
    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.network_cell_bubble_view, this, true)
    }

    /**
     * Runs once, on first access. The x axis shows the time as hours and minutes, the left axis
     * shows whole numbers, and the right axis and description are turned off.
     */
    private val bubbleChart: BubbleChart by lazy {
        val chart = findViewById<BubbleChart>(R.id.cellBubbleChart)
        val dateFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // The x value is the entry time in epoch milliseconds; Joda prints it in the
                // default time zone.
                val date = value.toLong()
                return DateTimeFormat.forPattern("HH:mm").print(date)
            }
        }

        val decimals = object: ValueFormatter() {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                // Truncates toward zero, so 2.9 shows as "2".
                return value.toInt().toString()
            }
        }

        chart.xAxis.apply {
            valueFormatter = dateFormatter
        }

        chart.axisLeft.apply {
            valueFormatter = decimals
        }

        chart.axisRight.apply {
            valueFormatter = decimals
            isEnabled = false
        }
        chart.description.apply {
            isEnabled = false
        }
        chart
    }

    private fun getThroughputReadable(value: Float): String {
        return "${rounded(value)} Mb/s"
    }

    private fun rounded(value: Float): String {
        return String.format("%.2f", value)
    }

    fun setData(data: List<GlobalThroughputEntry>) {

        // groupBy keeps the order in which each connection first appears, so datasets follow that
        // order, and each group keeps its input order. An empty list gives BubbleData with no
        // datasets.
        val groupedData = data.groupBy {
            it.connection
        }.mapValues {
            it.value.toBubbleDataSet(it.key)
        }

        val bubbleData = BubbleData(groupedData.values.toList())
        bubbleChart.data = bubbleData
    }

    private fun List<GlobalThroughputEntry>.toBubbleDataSet(connectionStat: ConnectionStat): BubbleDataSet {
        val bubbleEntries = map { globalThroughput ->
            globalThroughput.toBubbleEntry()
        }

        val label = getLabel(connectionStat)
        val bubble = BubbleDataSet(bubbleEntries, label)
        // The colour comes from the connection, so MOBILE, ROAMING and TETHERING bubbles share one
        // colour.
        bubble.color = ContextCompat.getColor(context, connectionStat.getColorResourceId())
        return bubble
    }

    private fun GlobalThroughputEntry.toBubbleEntry(): BubbleEntry {
        // If logo is present it is passed as the entry's fourth constructor argument; otherwise
        // the three-value form is used. For example, throughput 12.5 with 4 snapshots gives y=12.5
        // and size=4.
        return logo?.let {
            BubbleEntry(
                date.millis.toFloat(),
                throughput,
                snapshots,
                it
            )
        } ?: BubbleEntry(
            date.millis.toFloat(),
            throughput,
            snapshots
        )
    }

    private fun getLabel(connectionStat: ConnectionStat): String = connectionStat.readableName

    private fun ConnectionStat.getColorResourceId(): Int {
        // This is an expression with no else branch, so every ConnectionStat case must be listed
        // here for it to compile.
        return when (this) {
            ConnectionStat.UNKNOWN -> R.color.connection_unknown
            ConnectionStat.WIFI -> R.color.connection_wifi
            ConnectionStat.MOBILE,
            ConnectionStat.ROAMING,
            ConnectionStat.TETHERING -> R.color.connection_mobile
        }
    }
}
