/*
 * Groups day-tagged items into sticky-header sections for SectioningAdapter, with one header per
 * run of items that share a day. setSectionItems rebuilds the private section list and notifies
 * the adapter. The count and header callbacks then read that list, and subclasses bind items
 * through getSectionItem. Every section has a header and none has a footer.
 */
package com.zalrobex.mycoverage.ui.coverage.history.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zalrobex.mycoverage.R

import org.zakariya.stickyheaders.SectioningAdapter

open class BaseDailySectionAdapter<SECTION_ITEM : DailySection> : SectioningAdapter() {

    private val sections : MutableList<Section> = ArrayList()

    /**
     * Input order matters because only consecutive items with an equal day share a section. For
     * example, days A, A, B, A yield three sections with sizes 2, 1 and 1.
     */
    fun setSectionItems(listStatisticsItem: List<SECTION_ITEM>) {

        sections.clear()

        var auxDate : String = ""
        var currentSection: Section? = null

        for (dailySectionItem in listStatisticsItem) {

            if (dailySectionItem.day != auxDate) {

                // A finished section is added only when the day changes, so the last section is
                // added after the loop ends.
                if (currentSection != null) sections.add(currentSection)

                auxDate = dailySectionItem.day
                currentSection = Section(auxDate)
            }
            currentSection?.addSectionItem(dailySectionItem)
        }

        if (currentSection != null) sections.add(currentSection)

        notifyAllSectionsDataSetChanged()
    }


    override fun getNumberOfItemsInSection(sectionIndex: Int): Int {
        // Returns 0 when no sections exist; otherwise it returns the item count of the requested
        // section.
        return if (sections.isNotEmpty() && !sections[sectionIndex].isEmpty()) sections[sectionIndex].getSectionsCount() else 0
    }

    override fun getNumberOfSections(): Int {
        return sections.size
    }

    override fun doesSectionHaveHeader(sectionIndex: Int): Boolean {
        return true
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?, headerUserType: Int): SectioningAdapter.HeaderViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.row_header_day, parent, false)
        return HeaderViewHolder<DailySection>(view)
    }

    override fun onBindHeaderViewHolder(viewHolder: SectioningAdapter.HeaderViewHolder?, sectionIndex: Int, headerUserType: Int) {

        // The header shows the section's day string unchanged.
        val section = getSectionItem(sectionIndex)
        (viewHolder as HeaderViewHolder<*>).bindView(section)
    }

    override fun doesSectionHaveFooter(sectionIndex: Int): Boolean {
        return false
    }

    protected fun getSectionItem(index: Int) : Section {
        return sections[index]
    }

    /**
     * Stores its items as DailySection, so subclasses cast them back to their own type when
     * binding.
     */
    protected class Section(val day: String) {

        private val dailySectionList : MutableList<DailySection> = ArrayList()

        fun addSectionItem(item: DailySection) {
            dailySectionList.add(item)
        }

        fun getDailySectionItem(index: Int) : DailySection {
            return dailySectionList[index]
        }

        fun isEmpty() : Boolean {
            return dailySectionList.isEmpty()
        }

        fun getSectionsCount() : Int {
            return dailySectionList.size
        }
    }

    private inner class HeaderViewHolder<T>(view: View) : SectioningAdapter.HeaderViewHolder(view) {

        private val txtHeaderDay: TextView = view.findViewById(R.id.txtHeaderDay)

        fun bindView(section: Section?) {
            if (section != null){
                txtHeaderDay.text = section.day
            }
        }

    }
}
