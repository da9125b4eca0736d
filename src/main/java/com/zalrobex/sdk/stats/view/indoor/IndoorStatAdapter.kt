/*
 * Shows indoor stats as a sectioned list with sticky headers. Each SectionItem in `data` is one
 * section: its optional date header is bound through a DateHeader, and its items are IndoorStat
 * rows drawn by IndoorStatHolder. The `aggregation` given at construction picks one DateHeader
 * layout for every header. Section and item counts are read straight from `data`, which the
 * adapter never changes.
 */
package com.zalrobex.sdk.stats.view.indoor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.indoor.IndoorStat
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DateHeader
import com.zalrobex.sdk.stats.view.utils.setConnection
import com.zalrobex.sdk.stats.view.utils.setCoverage
import com.zalrobex.sdk.stats.view.utils.setLocation
import com.zalrobex.sdk.stats.view.utils.setMobility
import com.zalrobex.sdk.stats.view.utils.setRingerMode
import com.zalrobex.sdk.stats.view.utils.setScreenStatus
import com.zalrobex.utils.date.WeplanDate
import org.joda.time.format.DateTimeFormat
import org.zakariya.stickyheaders.SectioningAdapter

class IndoorStatAdapter(private val aggregation: Aggregation,
                        private val data: List<SectionItem<WeplanDate, IndoorStat>>) : SectioningAdapter() {

    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): GhostHeaderViewHolder {
        // The ghost header is a bare full-width View with wrap-content height and no content of
        // its own.
        return GhostHeaderViewHolder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) })
    }

    override fun doesSectionHaveHeader(sectionIndex: Int): Boolean {
        // A section whose SectionItem reports no header gets no header row.
        return data[sectionIndex].hasHeader()
    }

    override fun getNumberOfSections(): Int {
        return data.size
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerUserType: Int): HeaderViewHolder {
        return when (aggregation) {
            Aggregation.Daily -> DateHeader.Daily(parent)
            // Because this when is used as an expression, it must cover every Aggregation case, so
            // a new case needs a branch here; all custom ranges share the hourly header.
            Aggregation.Hourly, is Aggregation.Custom -> DateHeader.Hourly(parent)
        }
    }

    override fun onBindHeaderViewHolder(viewHolder: HeaderViewHolder, sectionIndex: Int, headerUserType: Int) {
        // A null sectionHeader leaves the recycled holder unbound. The cast holds only because
        // onCreateHeaderViewHolder builds nothing but DateHeader instances.
        data[sectionIndex].sectionHeader?.let {
            (viewHolder as DateHeader).bind(it)
        }
    }
    override fun getNumberOfItemsInSection(sectionIndex: Int) = data[sectionIndex].sectionItems.size
    override fun onCreateItemViewHolder(parent: ViewGroup, itemUserType: Int): ItemViewHolder {
        return IndoorStatHolder(parent)
    }

    /**
     * Both casts depend on onCreateItemViewHolder creating only IndoorStatHolder and on every
     * sectionItems entry being an IndoorStat; anything else throws ClassCastException.
     */
    override fun onBindItemViewHolder(viewHolder: ItemViewHolder, sectionIndex: Int, itemIndex: Int, itemUserType: Int) {
        (viewHolder as IndoorStatHolder).bind(data[sectionIndex].sectionItems[itemIndex] as IndoorStat)
    }

    /**
     * The default argument inflates indoor_item without attaching it, since the RecyclerView adds
     * item views itself.
     */
    class IndoorStatHolder(parent: ViewGroup,
                           view: View = LayoutInflater.from(parent.context).inflate(R.layout.indoor_item, parent, false)) : ItemViewHolder(view) {

        private val date: TextView = view.findViewById(R.id.indoorDate)
        private val connection: ImageView = view.findViewById(R.id.indoorConnection)
        private val coverage: ImageView = view.findViewById(R.id.indoorCoverage)
        private val mobility: ImageView = view.findViewById(R.id.indoorMobility)
        private val location: ImageView = view.findViewById(R.id.indoorLocation)
        private val screen: ImageView = view.findViewById(R.id.indoorScreen)
        private val ringer: ImageView = view.findViewById(R.id.indoorRinger)

        fun bind(indoorStat: IndoorStat) {
            date.text = indoorStat.date.formatAsHour()
            connection.setConnection(indoorStat.connection)
            coverage.setCoverage(indoorStat.coverage)
            mobility.setMobility(indoorStat.mobility)
            // The location icon only shows whether a location stat exists, not any of its values.
            location.setLocation(indoorStat.locationStat != null)
            screen.setScreenStatus(indoorStat.screenStat)
            ringer.setRingerMode(indoorStat.ringerModeStat)
        }

        private fun WeplanDate.formatAsHour(): String {
            // Joda prints in the default time zone, so the same millis can show a different time
            // on another device; for example, 14:05 local prints "14:05".
            return DateTimeFormat.forPattern("HH:mm").print(this.millis)
        }
    }
}
