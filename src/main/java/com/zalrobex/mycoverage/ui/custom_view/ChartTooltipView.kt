package com.zalrobex.mycoverage.ui.custom_view

import android.content.Context
import android.widget.TextView

import com.zalrobex.mycoverage.R
import com.zalrobex.mycoverage.commons.extensions.getStringArray
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

/**
 * Marker of the daily line chart: the highlighted day of the month and the coverage drawn for it.
 * The entry's y is the code from CoverageDayDetail.getCoverageTypeToDraw (1 no coverage ... 6 5G),
 * one above its index in coverage_daily_pie_chart_coverages.
 */
class ChartTooltipView(context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {

    private val txtTooltip: TextView = findViewById(R.id.txtTooltip)

    override fun refreshContent(e: Entry, highlight: Highlight) {
        val coverages = context.getStringArray(R.array.coverage_daily_pie_chart_coverages)
        txtTooltip.text = context.getString(
            R.string.coverage_daily_tooltip,
            e.x.toInt(),
            coverages.getOrElse(e.y.toInt() - 1) { "" }
        )
        super.refreshContent(e, highlight)
    }
}
