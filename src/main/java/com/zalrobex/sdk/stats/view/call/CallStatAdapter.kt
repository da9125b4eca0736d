/*
 * Shows a list of call statistics grouped into sections with sticky headers, where each entry of
 * `data` is one section holding an optional date header and its `CallStat` rows. The sticky-header
 * adapter asks for section and item counts, then builds and binds header and item holders by index
 * into `data`. `aggregation` decides which date-header layout every section uses. `CallHolder`
 * turns one `CallStat` into text and icons for a single row.
 */
package com.zalrobex.sdk.stats.view.call

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.call.CallStat
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DateHeader
import com.zalrobex.sdk.stats.view.utils.setCallType
import com.zalrobex.sdk.stats.view.utils.setCsfb
import com.zalrobex.sdk.stats.view.utils.setNetworkState
import com.zalrobex.utils.date.WeplanDate

import org.joda.time.format.DateTimeFormat
import org.zakariya.stickyheaders.SectioningAdapter

class CallStatAdapter(
    private val aggregation: Aggregation,
    private val data: List<SectionItem<WeplanDate, CallStat>>
) : SectioningAdapter() {

    /**
     * The ghost header is an empty full-width view with wrap-content height, so it carries no
     * content of its own.
     */
    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): GhostHeaderViewHolder {
        val v = View(parent.context)
        v.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return GhostHeaderViewHolder(v)
    }

    /**
     * Whether a section shows a header is decided per section by its own `hasHeader()`, so some
     * sections can have no header while others do.
     */
    override fun doesSectionHaveHeader(sectionIndex: Int): Boolean {
        return data[sectionIndex].hasHeader()
    }

    override fun getNumberOfSections(): Int {
        return data.size
    }

    /**
     * Daily aggregation gets the daily header; Hourly and every Custom aggregation share the
     * hourly header. Because this `when` is an expression with no `else`, any new `Aggregation`
     * case will need its own branch here.
     */
    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerUserType: Int): HeaderViewHolder {
        return when (aggregation) {
            Aggregation.Daily -> DateHeader.Daily(parent)
            Aggregation.Hourly -> DateHeader.Hourly(parent)
            is Aggregation.Custom -> DateHeader.Hourly(parent)
        }
    }

    /**
     * The cast relies on `onCreateHeaderViewHolder` always returning a `DateHeader`. When
     * `sectionHeader` is null nothing is bound, so a recycled header keeps the text it showed
     * last.
     */
    override fun onBindHeaderViewHolder(viewHolder: HeaderViewHolder, sectionIndex: Int, headerUserType: Int) {
        data[sectionIndex].sectionHeader?.let { (viewHolder as DateHeader).bind(it) }
    }

    override fun getNumberOfItemsInSection(sectionIndex: Int): Int {
        return data[sectionIndex].sectionItems.size
    }

    /**
     * There is only one item view type, so `itemUserType` is ignored and every row uses the same
     * layout.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, itemUserType: Int): ItemViewHolder {
        return CallHolder(parent)
    }

    override fun onBindItemViewHolder(viewHolder: ItemViewHolder, sectionIndex: Int, itemIndex: Int, itemUserType: Int) {
        (viewHolder as CallHolder).bind(data[sectionIndex].sectionItems[itemIndex])
    }

    /**
     * The default `view` argument inflates `call_item` without attaching it to the parent. Each
     * child view is looked up once here, so `bind` only assigns values.
     */
    class CallHolder(parent: ViewGroup,
                     view: View = LayoutInflater.from(parent.context).inflate(R.layout.call_item, parent, false)): ItemViewHolder(view) {
        private val date: TextView = view.findViewById(R.id.callDate)
        private val duration: TextView = view.findViewById(R.id.callDuration)
        private val offhook: TextView = view.findViewById(R.id.callOffhook)
        private val csfb: ImageView = view.findViewById(R.id.callCsfb)
        private val type: ImageView = view.findViewById(R.id.callType)
        private val networkStart: TextView = view.findViewById(R.id.callNetworkStart)
        private val cellDbmStart: TextView = view.findViewById(R.id.cellDbmStart)
        private val cellIdStart: TextView = view.findViewById(R.id.cellIdStart)
        private val networkEnd: TextView = view.findViewById(R.id.callNetworkEnd)
        private val cellDbmEnd: TextView = view.findViewById(R.id.cellDbmEnd)
        private val cellIdEnd: TextView = view.findViewById(R.id.cellIdEnd)

        /**
         * The duration line is built as the call type name in brackets followed by the total time.
         * For example, a type named "Voice" lasting 65 s gives "[Voice] " followed by whatever
         * `toComplexReadableTime` returns for that duration. The start and end columns mirror each
         * other, showing the network state, the signal in dBm and the cell id.
         */
        fun bind(callStat: CallStat) {
            date.text =  formatAsHour(callStat.date)
            duration.text = "[${callStat.callType.readableName}] ${callStat.totalDuration.toComplexReadableTime()}"
            offhook.text = "Offhook: ${callStat.offhookTime.toComplexReadableTime()}"
            csfb.setCsfb(callStat.hasCsfb())
            type.setCallType(callStat.type)
            networkStart.setNetworkState(callStat.networkStart)
            cellDbmStart.text = "${callStat.cellStart.signal.dbm}dbm"
            cellIdStart.text = callStat.cellStart.identity.nonEncriptedCellId
            networkEnd.setNetworkState(callStat.networkEnd)
            cellDbmEnd.text = "${callStat.cellEnd.signal.dbm}dbm"
            cellIdEnd.text = callStat.cellEnd.identity.nonEncriptedCellId
        }

        /**
         * This formats to two decimals in the default locale, so 3.14159 becomes "3.14", or "3,14"
         * in a locale that uses a decimal comma.
         */
        private fun rounded(value: Double): String {
            return java.lang.String.format("%.2f", value)
        }

        /**
         * This is a 24-hour hour-and-minute format in Joda's default time zone, so a time 5
         * minutes past 2 PM prints as "14:05". A new formatter is built on each call.
         */
        private fun formatAsHour(date: WeplanDate): String {
            val sdf = DateTimeFormat.forPattern("HH:mm")
            return sdf.print(date.millis)
        }
    }
}
