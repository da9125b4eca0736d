/*
 * Sticky-header view holders for the data usage list. Each header shows total duration and total
 * mobile and Wi-Fi consumption, and two stacked bars split per carrier, one by time and one by
 * mobile bytes. A date label is formatted by the Daily or Hourly subclass. Subclasses call the
 * base bind first and then overwrite the date text, and a tap on the header passes the bound
 * summary to the callback.
 */
package com.zalrobex.sdk.stats.view.data

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.view.NetworkOperatorInfoSpain
import com.zalrobex.sdk.stats.view.utils.HorizontalStackedCustomView
import com.zalrobex.utils.date.WeplanDate

import java.util.Locale

import org.joda.time.format.DateTimeFormat
import org.zakariya.stickyheaders.SectioningAdapter

/**
 * The callback comes after the defaulted view parameter, so subclasses pass it by name and let the
 * layout inflate.
 */
sealed class GlobalDataUsageHeader(private val parent: ViewGroup, private val view: View = LayoutInflater.from(parent.context).inflate(R.layout.global_data_usage_header, parent, false), protected val callback: (GlobalDataUsageNetworkSummary) -> Unit) : SectioningAdapter.HeaderViewHolder(view) {

    protected val textView: TextView = view.findViewById(R.id.dateTextView)
    private val totalDuration: TextView = view.findViewById(R.id.totalTimeDuration)
    private val totalMobileConsumption: TextView = view.findViewById(R.id.totalMobileConsumption)
    private val totalWifiConsumption: TextView = view.findViewById(R.id.totalWifiConsumption)

    private val timeHorizontalStackedCustomView: HorizontalStackedCustomView = view.findViewById(R.id.timeStackedCustomView)
    private val dataHorizontalStackedCustomView: HorizontalStackedCustomView = view.findViewById(R.id.dataStackedCustomView)

    open fun bind(summary: GlobalDataUsageNetworkSummary) {
        totalDuration.text = " ${summary.totalDuration.toComplexReadableTime()}"
        totalMobileConsumption.text = " ${summary.totalMobileConsumption.toDecimalString()}"
        totalWifiConsumption.text = " ${summary.totalWifiConsumption.toDecimalString()}"
        // Bar width in pixels is the parent width minus 36 dp. For example, a 1080 px parent at
        // density 3 gives 1080 - 108 = 972.
        val screenWidth = parent.width - parent.context.getPixels(36)

        timeHorizontalStackedCustomView.setRawData(getTimeLayerCarrierInfo(summary), screenWidth)
        dataHorizontalStackedCustomView.setRawData(getDataLayerCarrierInfo(summary), screenWidth)

        view.setOnClickListener {
            callback(summary)
        }
    }

    /**
     * Converts dp to pixels by truncating. 36 dp at density 2.625 is 94.5, which becomes 94.
     */
    private fun Context.getPixels(dp: Int): Int {
        val scale: Float = resources.displayMetrics.density
        return (dp * scale).toInt()
    }

    /**
     * One layer per carrier entry, in list order, coloured by operator, with the duration in
     * milliseconds as its segment.
     */
    private fun getTimeLayerCarrierInfo(summary: GlobalDataUsageNetworkSummary): List<HorizontalStackedCustomView.Layer> {
        return summary.carrierInfoList.map {
            CustomCarrierInfoLayer(NetworkOperatorInfoSpain.getByNetworkOperator(it.operator).getColorInt(), it.duration.millis)
        }
    }

    /**
     * Same order and colours as the time bar, so a carrier keeps one colour in both bars, but here
     * the segment is mobile bytes.
     */
    private fun getDataLayerCarrierInfo(summary: GlobalDataUsageNetworkSummary): List<HorizontalStackedCustomView.Layer> {
        return summary.carrierInfoList.map {
            CustomCarrierInfoLayer(NetworkOperatorInfoSpain.getByNetworkOperator(it.operator).getColorInt(), it.mobileConsumption.bytes)
        }
    }

    /**
     * Gives 0 when the cell has no network operator.
     */
    private fun getColor(cellIdentityStat: CellIdentityStat) = cellIdentityStat.networkOperator?.let {
        NetworkOperatorInfoSpain.getByNetworkOperator(it).getColorInt()
    } ?: 0

    private class CustomCarrierInfoLayer(override val color: Int, override val segment: Long) : HorizontalStackedCustomView.Layer

    /**
     * The callback defaults to a no-op, so a tap then does nothing.
     */
    class Daily(parent: ViewGroup, callback: (GlobalDataUsageNetworkSummary) -> Unit = {}) : GlobalDataUsageHeader(parent, callback = callback) {

        override fun bind(summary: GlobalDataUsageNetworkSummary) {
            super.bind(summary)
            textView.text = formatAsDay(summary.date)
        }

        private fun formatAsDay(date: WeplanDate): String {
            // Full weekday name, two-digit day and full month name, upper-cased with the default
            // locale.
            val formatter = DateTimeFormat.forPattern("EEEE dd MMMM")
            return formatter.print(date.millis).toUpperCase(Locale.getDefault())
        }
    }

    class Hourly(parent: ViewGroup, callback: (GlobalDataUsageNetworkSummary) -> Unit = {}) : GlobalDataUsageHeader(parent, callback = callback) {

        override fun bind(summary: GlobalDataUsageNetworkSummary) {
            super.bind(summary)
            textView.text = formatAsHour(summary.date)
        }

        private fun formatAsHour(date: WeplanDate): String {
            // Gives only 24-hour hours and minutes, with no date part.
            val monthDayFormat = DateTimeFormat.forPattern("HH:mm")
            return monthDayFormat.print(date.millis)
        }
    }
}
