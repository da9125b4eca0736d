/*
 * Provides sticky section header view holders that show a date label and report taps on it. Both
 * subclasses inflate the same layout by default, format the date their own way in bind, and hook
 * the label's click to the shared callback with the bound date.
 */
package com.zalrobex.sdk.stats.view.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalrobex.sdk.stats.R
import com.zalrobex.utils.date.WeplanDate
import org.joda.time.format.DateTimeFormat
import org.zakariya.stickyheaders.SectioningAdapter

sealed class DateHeader(
    parent: ViewGroup,
    view: View = LayoutInflater.from(parent.context).inflate(R.layout.date_header_item, parent, false),
    protected val callback: (WeplanDate) -> Unit
) : SectioningAdapter.HeaderViewHolder(view) {

    protected val textView: TextView = view.findViewById(R.id.dateTextView)

    abstract fun bind(date: WeplanDate)

    class Daily(parent: ViewGroup, callback: (WeplanDate) -> Unit = {}) : DateHeader(parent, callback = callback) {

        override fun bind(date: WeplanDate) {
            textView.text = date.formatAsDay()
            // The listener is replaced on each bind, so a recycled holder reports only its latest
            // date.
            textView.setOnClickListener { callback(date) }
        }

        // Gives the full day name, two-digit day and full month name for the date's millis in the
        // default time zone, upper-cased with the default locale.
        private fun WeplanDate.formatAsDay(): String =
                DateTimeFormat.forPattern("EEEE dd MMMM").print(millis).toUpperCase()

    }

    class Hourly(parent: ViewGroup, callback: (WeplanDate) -> Unit = {}) : DateHeader(parent, callback = callback) {

        override fun bind(date: WeplanDate) {
            textView.text = date.formatAsHour()
            textView.setOnClickListener { callback(date) }
        }

        private fun WeplanDate.formatAsHour(): String =
                DateTimeFormat.forPattern("HH:mm").print(millis)

    }

}
