/*
 * Shows location-cell stats on a map backdrop. Each loaded page is flattened into stat records,
 * drawn as circles, and its cell data is sent to the carrier repository on a background thread,
 * which returns tower markers. Three optional selections (an hour picked in the daily view, an
 * event, and a clicked tower's cell id) live in fields and are combined with the filter menu's own
 * check inside the filter. Changing any of them calls refreshData. The menu listener is attached
 * only between onResume and onPause.
 */
package com.zalrobex.sdk.stats.view.location.cell

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.carrier.CarrierRepository
import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.zalrobex.sdk.stats.repository.carrier.CarrierRepositoryFactory
import com.zalrobex.sdk.stats.view.MapBackdropStatsActivity
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.location.getHue
import com.zalrobex.sdk.stats.view.location.toMapCircleOptions
import com.zalrobex.sdk.stats.view.utils.BackdropDailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.date.WeplanInterval
import com.zalrobex.utils.logger.Logger
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import java.util.concurrent.Future

class LocationCellActivity : MapBackdropStatsActivity() {

    override val titleResource: Int
        get() = R.string.stat_location_cell
    private val carrierRepository: CarrierRepository by lazy { CarrierRepositoryFactory.create(this) }

    private val locationFilterView: Filter<LocationCellStat> by lazy { findViewById<LocationCellFilterMenu>(R.id.locationCellFilterMenu) }
    override val filter: Filter<LocationCellStat> by lazy {
        object : Filter<LocationCellStat> {
            override fun addFilterChangeListener(listener: Filter.FilterChangeListener) {
                locationFilterView.addFilterChangeListener(listener)
            }

            override fun removeFilterChangeListener(listener: Filter.FilterChangeListener) {
                locationFilterView.removeFilterChangeListener(listener)
            }

            /**
             * A record passes only if the menu accepts it and every selection that is set matches.
             * A selection left null passes through its ?: true branch.
             */
            override fun isValid(locationCellFilter: LocationCellStat): Boolean {

                return locationFilterView.isValid(locationCellFilter)
                        && (filterTowerCellIdNonEncripted?.let {
                            locationCellFilter.cellDataStat?.identity?.nonEncriptedCellId == it
                        } ?: true)
                        && (intervalToFilter?.let {
                            // The start is inclusive and the end exclusive, both compared in epoch
                            // millis against the record's date.
                            locationCellFilter.date.millis >= it.startMillis && locationCellFilter.date.millis < it.endMillis
                        } ?: true)
                        && (eventIdToFilter?.let { it == locationCellFilter.eventId } ?: true)
            }

        }
    }

    override fun onResume() {
        super.onResume()
        locationFilterView.addFilterChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        locationFilterView.removeFilterChangeListener(this)
    }

    private var dateToFilter: WeplanDate? = null
    var eventIdToFilter: Int? = null

    override fun createDailySummaryView(): BackdropDailySummaryView<LocationCellStat, SectionItem<WeplanDate, LocationCellStat>, LocationCellStatAdapter> {
        return LocationCellDailyView(
                this,
                {
                    // This is a toggle. With no date set, the clicked date is stored. With any
                    // date already set, the selection is cleared, even if a different date was
                    // clicked.
                    dateToFilter = if (dateToFilter == null) {
                        it
                    } else null

                    Logger.info("Date Filter Click: ${dateToFilter?.let { "Filtering date ${WeplanDateUtils.formatDateTime(it)}" }?:"Deselect date ${WeplanDateUtils.formatDateTime(it)}"}")
                    refreshData()
                },
                {
                    // Event clicks with a null eventId are ignored and do not refresh.
                    it.eventId?.let { eventId ->
                        if (this.eventIdToFilter == null) {
                            this.eventIdToFilter = eventId
                            // The camera moves to the event's location at zoom 17 only when
                            // selecting, not when clearing.
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                    LatLng(it.locationStat.latitude, it.locationStat.longitude),
                                    17f))
                        } else {
                            this.eventIdToFilter = null
                        }
                        Logger.info("Event Filter Click ${it.simConnectionStat.simOperatorName} at ${WeplanDateUtils.formatDateTime(it.date)}")
                        refreshData()
                    }
                }
        )
    }

    /**
     * The interval is recomputed on every read, so it always follows the current dateToFilter. It
     * runs from the result of withTimeAtStartOfHour to one hour later minus one millisecond.
     */
    internal val intervalToFilter: WeplanInterval?
        get() {
            return dateToFilter?.let {
                val truncatedDateToFilter = it.toLocalDate().withTimeAtStartOfHour()
                WeplanInterval(truncatedDateToFilter.millis, truncatedDateToFilter.plusHours(1).minusMillis(1).millis)
            }
        }

    override fun onCurrentPageDataLoaded(dataList: List<SectionItem<WeplanDate, LocationCellStat>>) {
        // Clearing removes both circles and tower markers, so towers are requested again on every
        // page load.
        map.clear()
        val locationCellList = dataList.unwind<LocationCellStat, SectionItem<WeplanDate, LocationCellStat>>()
        // Circles are added in descending accuracy order, so those with smaller accuracy values
        // are added later and lie over the larger ones.
        locationCellList.sortedByDescending {
            it.locationStat.accuracy
        }.map {
            it.toMapCircleOptions(this)
        }.forEach {
            map.addCircle(it)
        }

        // Records without cell identity are logged under an empty string, and distinct() logs each
        // id once.
        locationCellList.map { it.cellDataStat?.identity?.nonEncriptedCellId ?: "" }.distinct().forEach {
            Logger.info("Cell: $it")
        }

        // Records without cell data are dropped, so the non-null assertion below cannot fail.
        locationCellList.filter { null != it.cellDataStat }.map {
            it.cellDataStat!!
        }.let {
            addTowers(it)
        }

    }

    /**
     * The repository call runs off the UI thread. Markers are added inside uiThread, because the
     * map may only be touched there. The returned Future is not used by the caller.
     */
    private fun addTowers(locationCellStatList: List<CellStat<CellIdentityStat, CellSignalStat>>): Future<Unit> = doAsync {
        Logger.info("Requesting Cells from Carrier")
        val carrierCellInfoList = carrierRepository.getCarrierCellInfoList(locationCellStatList)
        Logger.info("Requested Cells from Carrier. Total = ${carrierCellInfoList.size}")
        uiThread {
            Logger.info("Printings Cells from Carrier. Total = ${carrierCellInfoList.size}")
            carrierCellInfoList.forEach {
                map.addMarker(MarkerOptions().apply {
                    position(LatLng(it.latitude, it.longitude))
                    title("${it.cellType.readableName} (${it.cellIdNonEncripted})")
                    flat(true)
                    // The hue comes from the cell id, so one cell id always yields the same marker
                    // colour.
                    icon(BitmapDescriptorFactory.defaultMarker(it.cellIdNonEncripted.getHue()))
                })?.apply {
                    this.rotation = it.azimuth
                    // The tag stores the cell id that onMarkerClick reads back to filter records
                    // by tower.
                    this.tag = it.cellIdNonEncripted
                }
            }
            Logger.info("Printed Cells from Carrier. Total = ${carrierCellInfoList.size}")
        }
    }

    // Flattens the section items of every section into a single list
    fun <T, L : SectionItem<out WeplanDate, T>> List<L>.unwind(): List<T> {
        val list = mutableListOf<T>()
        forEach {
            list.addAll(it.sectionItems)
        }
        return list
    }

    private var filterTowerCellIdNonEncripted: String? = null

    /**
     * Clicking the selected tower again clears the filter, and markers without a tag change
     * nothing. Returning true consumes the click, so the map's default info window and camera move
     * do not happen.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        Logger.info("Marker Click")
        marker.tag?.toString()?.let {
            filterTowerCellIdNonEncripted = if (it != filterTowerCellIdNonEncripted) {
                it
            } else { // Deselect filter
                null
            }
            Logger.info("Marker Click: $filterTowerCellIdNonEncripted")
            refreshData()
        }
        return true
    }
}
