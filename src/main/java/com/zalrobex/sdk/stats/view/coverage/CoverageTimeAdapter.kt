/*
 * Feeds a sticky-header list from sections, each pairing an optional date header with that
 * period's coverage time stats. The SectioningAdapter base asks for section and item counts, then
 * creates and binds holders. Header holders get the section's date plus all of its stats, so the
 * summary bar can draw the whole section against the one shared aggregation. Item holders show one
 * stat's coverage name, duration, tinted icon and call status. Sections are read by index on each
 * call and are not copied or changed here.
 */
package com.zalrobex.sdk.stats.view.coverage

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.HorizontalStackedCoverageView
import com.zalrobex.sdk.stats.view.utils.setCallStatus
import com.zalrobex.utils.date.WeplanDate

import org.joda.time.format.DateTimeFormat
import org.zakariya.stickyheaders.SectioningAdapter

class CoverageTimeAdapter(private val aggregation: Aggregation,
                          private val data: List<SectionItem<WeplanDate, CoverageTimeStat>>) : SectioningAdapter() {
    /**
     * The ghost header is a bare View with full width and wrap-content height, so it has no
     * content of its own to bind.
     */
    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): GhostHeaderViewHolder {
        val view = View(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return GhostHeaderViewHolder(view)
    }

    override fun doesSectionHaveHeader(sectionIndex: Int): Boolean {
        // onBindHeaderViewHolder dereferences sectionHeader with !!, so a section whose hasHeader
        // returns true must also carry a non-null header, or binding throws NullPointerException.
        return data[sectionIndex].hasHeader()
    }

    override fun getNumberOfSections() = data.size

    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerUserType: Int) = CoverageHeaderHolder(parent)

    override fun onBindHeaderViewHolder(viewHolder: HeaderViewHolder, sectionIndex: Int, headerUserType: Int) {
        // Every header gets the same adapter-wide aggregation, so all summary bars in the list are
        // drawn on the same basis.
        val section = data[sectionIndex]
        (viewHolder as CoverageHeaderHolder).bind(aggregation, section.sectionHeader!!, section.sectionItems)
    }

    override fun getNumberOfItemsInSection(sectionIndex: Int) = data[sectionIndex].sectionItems.size

    override fun onCreateItemViewHolder(parent: ViewGroup, itemUserType: Int) = CoverageHolder(parent)

    override fun onBindItemViewHolder(viewHolder: ItemViewHolder, sectionIndex: Int, itemIndex: Int, itemUserType: Int) {
        val item  = data[sectionIndex].sectionItems[itemIndex]
        (viewHolder as CoverageHolder).bind(item)
    }

    /**
     * The layout is inflated in a default constructor argument, so callers pass only the parent;
     * attachToRoot is false because the list attaches the view itself.
     */
    class CoverageHeaderHolder(parent: ViewGroup,
                               view: View = LayoutInflater.from(parent.context)
                                       .inflate(R.layout.coverage_header_item, parent, false)) : HeaderViewHolder(view) {
        private val date: TextView = view.findViewById(R.id.coverageTime)
        private val summary: HorizontalStackedCoverageView = view.findViewById(R.id.coverageSummary)

        fun bind(aggregation: Aggregation, date: WeplanDate, data: List<CoverageTimeStat>) {
            // The header shows only the time of day, so sections dated on different days with the
            // same time would show the same label.
            this.date.text = date.formatAsHour()
            summary.setRawData(aggregation, data)
        }

        /**
         * The 24-hour pattern with minutes turns a moment at 2:05 pm into "14:05", printed in the
         * Joda default time zone.
         */
        private fun WeplanDate.formatAsHour(): String {
            return DateTimeFormat.forPattern("HH:mm").print(millis)
        }
    }

    class CoverageHolder(parent: ViewGroup,
                         view: View = LayoutInflater.from(parent.context)
                                 .inflate(R.layout.coverage_item, parent, false)) : ItemViewHolder(view) {
        private val logo: ImageView = view.findViewById(R.id.coverageIcon)
        private val callState: ImageView = view.findViewById(R.id.callStateIcon)
        private val value: TextView = view.findViewById(R.id.coverageValue)

        fun bind(coverageStat: CoverageTimeStat) {
            value.text = "${coverageStat.getCoverageDetailed().readableName}: ${coverageStat.duration.toComplexReadableTime()}"
            // imageTintList is set only on API 21 and above; older devices hide the icon instead
            // of showing it untinted.
            if (Build.VERSION.SDK_INT >= 21) {
                // Each detailed coverage state maps to its own color resource, so adding a state
                // means adding a branch here.
                logo.imageTintList = ContextCompat.getColorStateList(this.itemView.context, when(coverageStat.getCoverageDetailed()) {
                    CoverageDetailed.Unknown -> R.color.coverage_unknown
                    CoverageDetailed.Off -> R.color.coverage_off
                    CoverageDetailed.Limited -> R.color.coverage_limited
                    CoverageDetailed.SimUnavailable -> R.color.coverage_sim
                    CoverageDetailed.Null -> R.color.coverage_null
                    CoverageDetailed.Coverage2G -> R.color.coverage_2g
                    CoverageDetailed.Coverage3G -> R.color.coverage_3g
                    CoverageDetailed.Coverage4G -> R.color.coverage_4g
                    CoverageDetailed.Coverage5GRestricted -> R.color.coverage_5g_restricted
                    CoverageDetailed.Coverage5GAvailable -> R.color.coverage_5g_available
                    CoverageDetailed.Coverage5GConnected -> R.color.coverage_5g_connected
                })
            } else {
                logo.visibility = View.GONE
            }
            // The call status icon is updated on every bind, which matters because holders are
            // reused for different stats.
            callState.setCallStatus(coverageStat.callStatus)
        }
    }

}
