/*
 * Binds black point details into the day sections built by BaseDailySectionAdapter. It reuses the
 * row layout of the flat black points list but leaves out the day line, because the day already
 * appears in the section header.
 */
package com.zalrobex.mycoverage.ui.coverage.history.adapter

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zalrobex.mycoverage.R
import com.zalrobex.mycoverage.ui.coverage.history.model.BlackPointDetail

import org.zakariya.stickyheaders.SectioningAdapter

class BlackPointsSectionAdapter : BaseDailySectionAdapter<BlackPointDetail>() {

    class ViewHolder(view: View) : SectioningAdapter.ItemViewHolder(view) {

        private val txtBlackPointsCount: TextView = view.findViewById(R.id.txtBlackPoints)
        private val txtLocality: TextView = view.findViewById(R.id.txtLocality)

        /**
         * Resources are read once from the inflated view's context and reused on every bind.
         */
        private val contextResources : Resources = view.context.resources

        fun bindView(blackPointDetail: BlackPointDetail) {
            // The count both chooses the plural form and fills in the format.
            txtBlackPointsCount.text = contextResources.getQuantityString(
                R.plurals.black_points_counter,
                blackPointDetail.blackPointsCount,
                blackPointDetail.blackPointsCount
            )

            if (blackPointDetail.locality.isNotEmpty()) {
                txtLocality.text = blackPointDetail.locality
            } else {
                txtLocality.text = contextResources.getString(R.string.black_points_unknown_locality)
            }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, itemUserType: Int): SectioningAdapter.ItemViewHolder {
        return ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.row_black_points, parent, false))
    }

    /**
     * Items come back as DailySection. The cast to BlackPointDetail holds because setSectionItems
     * on this class accepts only BlackPointDetail items.
     */
    override fun onBindItemViewHolder(holder: SectioningAdapter.ItemViewHolder, sectionIndex: Int, itemIndex: Int, itemType: Int) {
        val section = getSectionItem(sectionIndex)
        val blackPointDetail = section.getDailySectionItem(itemIndex)

        (holder as ViewHolder).bindView(blackPointDetail as BlackPointDetail)
    }
}
