/*
 * Loads location-cell stats for a daily summary backdrop and turns them into dated sections for
 * display. getData reads the repository on a background thread, filters the stats, groups them
 * into sections and posts the list to its callback on the UI thread. getAdapter then wraps such a
 * list, together with the two constructor callbacks, in a LocationCellStatAdapter.
 */
package com.zalrobex.sdk.stats.view.location.cell

import android.content.Context
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStatsRepository
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.BackdropDailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate

class LocationCellDailyView(
    context: Context,
    private val dateCallback: (WeplanDate) -> Unit,
    private val eventCallback: (LocationCellStat) -> Unit
) : BackdropDailySummaryView(context) {

    /**
     * Created on first access, which happens inside the background block of getData.
     */
    private val repository: LocationCellStatsRepository<LocationCellStat> by lazy { context.getRepositoryStatsProvider().getLocationCellStatsRepository() }

    override fun getData(
        aggregationGlobal: Aggregation,
        aggregationSection: Aggregation,
        date: WeplanDate,
        filter: Filter<LocationCellStat>,
        callback: (data: List<SectionItem<WeplanDate, LocationCellStat>>) -> Unit
    ) {
        doAsync {
            // The global aggregation's interval for the date sets the start and end bounds of the
            // repository query.
            val sectionedData = aggregationGlobal.getInterval(date).run {
                repository.getData(startDateTime, endDateTime)
                    .filter(filter::isValid)
                    .groupBy { aggregationSection.parseDate(it.date).millis }.map {
                        // Within each section, the newest stats come first.
                        SectionNetworkDevices(sectionHeader = WeplanDate(it.key), sectionItems = it.value.sortedByDescending { it.date.millis })
                    }
                    .sortedByDescending { it.sectionHeader.millis }
            }
            uiThread { callback(sectionedData) }
        }
    }

    /**
     * The callbacks are only passed on to the adapter; this class never calls them itself.
     */
    fun getAdapter(
        aggregationSection: Aggregation,
        dataList: List<SectionItem<WeplanDate, LocationCellStat>>
    ) = LocationCellStatAdapter(aggregationSection, dataList, dateCallback, eventCallback)

    /**
     * Holds one section: a header date and its stats, as getData groups them.
     */
    private class SectionNetworkDevices(
        override val sectionHeader: WeplanDate,
        override val sectionItems: List<LocationCellStat>
    ) : SectionItem<WeplanDate, LocationCellStat>
}
