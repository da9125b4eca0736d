/*
 * Shows a Google map under a bottom-sheet backdrop that holds a ViewPager of daily summary pages
 * for the last seven days, with subclasses supplying the page views, the filter and the drawing of
 * a page's data. onCreate builds the pager in the background, half-expands the sheet and asks for
 * the map. Each page is tagged with its position. When the current page is selected or finishes
 * loading, its loadedData goes to onCurrentPageDataLoaded. A filter change rebuilds the pager
 * through refreshData, and latestCurrentItem keeps the same day in view.
 */
package com.zalrobex.sdk.stats.view

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.view.location.cell.Filter
import com.zalrobex.sdk.stats.view.utils.BackdropDailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.location.WeplanLocationManager
import com.zalrobex.utils.logger.Logger
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior

abstract class MapBackdropStatsActivity<MODEL, DATA,
        ADAPTER: RecyclerView.Adapter<*>> : 
    AppCompatActivity(), OnMapReadyCallback, GoogleMap.OnMarkerClickListener, Filter.FilterChangeListener {
    
    private val backdropContent: LinearLayout by lazy { findViewById<LinearLayout>(R.id.backdropContentLayout) }
    /**
     * Assigned only in onMapReady, so reading it before the map is ready throws
     * UninitializedPropertyAccessException.
     */
    lateinit var map: GoogleMap
    private val drawerLayout: DrawerLayout by lazy { findViewById<DrawerLayout>(R.id.statDrawer) }
    /**
     * Decides which extreme toogleBackdrop picks when leaving the half-expanded state; it starts
     * false, so the first such toggle collapses the sheet.
     */
    private var toogleContentUp = false
    /**
     * Built on first access, which is the setTitle call in onCreate; the filter menu item opens
     * the end-side drawer and consumes the click.
     */
    private val toolbar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.statToolbar).apply {
            inflateMenu(R.menu.location_cell_filter)
            setOnMenuItemClickListener {
                if (it.itemId == R.id.action_open_filter) {
                    drawerLayout.openDrawer(GravityCompat.END, true)
                    true
                } else {
                    false
                }
            }
        }
    }
    private val viewpager: ViewPager by lazy {
        findViewById<ViewPager>(R.id.statViewPager).also { pager ->

            pager.pageMargin = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8F, pager.resources.displayMetrics))

            pager.addOnPageChangeListener(object:ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    // Stored so that a rebuilt pager returns to this page and only this page's
                    // load callback is forwarded.
                    latestCurrentItem = position
                    loadLocationData(position)
                }
            })
        }
    }
    /**
     * -1 means no page has been chosen yet, and loadData then selects the last page, which is
     * today.
     */
    var latestCurrentItem = -1

    private val dailyContent: View by lazy { findViewById<View>(R.id.dailyContent) }

    abstract fun getTitleResource():Int
    abstract fun createDailySummaryView():BackdropDailySummaryView<MODEL, DATA, ADAPTER>
    abstract fun onCurrentPageDataLoaded(dataList: List<DATA>)
    abstract fun getFilter(): Filter<MODEL>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_backdrop_stats_activity)
        toolbar.setTitle(getTitleResource())

        loadData(viewpager)

        val backdropBehavior = FixedBottomSheetBehavior.from(backdropContent)
        backdropBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED)
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)
    }

    fun refreshData(){
        loadData(viewpager)
    }

    /**
     * Installs a fresh adapter on every call, so all pages are recreated and reload their data.
     */
    private fun loadData(pager: ViewPager) =
        getLastNDayList { dayList ->

            pager.adapter = DailySummaryAdapter<MODEL, DATA, ADAPTER>(
                ::createDailySummaryView,
                getGlobalAggregation(),
                getSectionAggregation(),
                dayList,
                { pager.setCurrentItem(pager.currentItem - 1)},
                { pager.setCurrentItem(pager.currentItem + 1)},
                { toogleBackdrop() },
                getFilter(),
                {
                    // The pager also instantiates neighbouring pages, and their loads are ignored
                    // unless they are the current page.
                    if(latestCurrentItem == it){
                        loadLocationData(it)
                    }
                }
            )

            if (latestCurrentItem < 0){
                latestCurrentItem = dayList.size - 1
            }

            // On first load this selects today, and on a refresh it selects the day shown before.
            pager.setCurrentItem(latestCurrentItem)
        }

    open fun getGlobalAggregation(): Aggregation = Aggregation.Daily
    open fun getSectionAggregation(): Aggregation = Aggregation.Hourly

    // Builds the last n days, oldest first, in the background and hands them over on the UI thread
    private fun getLastNDayList(n: Int = 7, callback: (List<WeplanDate>)->Unit ) =
        doAsync {

            // Starts from the beginning of today. For n = 7 the sorted list runs from six days ago
            // at index 0 to today at index 6.
            val startDate = WeplanDateUtils.now().toLocalDate()
                .withTimeAtStartOfDay()

            val dayList = (0 until n)
                .mapTo(ArrayList(n)) {
                    WeplanDate(startDate.minusDays(it))
                }
                .sortedBy { it.millis }

            uiThread {
                callback(dayList)
            }
        }

    /**
     * Does nothing if the page has not been created yet or has no loaded data. In that case the
     * page's own load callback in loadData calls back here once its data arrives.
     */
    internal fun loadLocationData(index: Int){
        Logger.info("Show Map load data")
        getPage(index)?.let { page ->
            page.loadedData?.let { data ->
                Logger.info("Show Map data loaded")
                onCurrentPageDataLoaded(data)
            }
        } ?: Logger.info("Show Map data no info")
    }

    /**
     * Finds the page by the Int tag set in instantiateItem; findViewWithTag compares with equals,
     * so the boxed position matches.
     */
    private fun getPage(position: Int = latestCurrentItem) =
        viewpager.findViewWithTag<BackdropDailySummaryView<MODEL, DATA, ADAPTER>>(position)

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap.apply {
            // Reserves about 80dp at the top of the map, presumably so the toolbar does not cover
            // it.
            setPadding(0, toPixels(80), 0 , 0)
            setOnMarkerClickListener(this@MapBackdropStatsActivity)
        }

        Logger.info("Map Ready!")

        // Centres the camera at zoom 17 on the last known location; a null location leaves the
        // camera where it is.
        WeplanLocationManager.getLastLocation(this) { lastLocation  ->
            Logger.info("Map Location Ready!")
            lastLocation?.let { location ->
                Logger.info("Map Location showing!")
                LatLng(location.latitude, location.longitude).let { ltlng ->
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(ltlng, 17f))
                }
            }
        }
    }

    override fun onFilterUpdated() {
        refreshData()
    }

    private fun toPixels(px: Int):Int{
        // Truncates density to an integer before multiplying, so 80 at density 3.0 gives 240.
        return px * Resources.getSystem().displayMetrics.density.toInt()
    }

    /**
     * From expanded or collapsed the sheet goes to half expanded. From any other state it
     * alternates between collapsed and expanded. Starting half expanded, repeated calls give
     * collapsed, half, expanded, half, collapsed.
     */
    internal fun toogleBackdrop() {

        val backdropBehavior = FixedBottomSheetBehavior.from(backdropContent)
        when {
            backdropBehavior.state == BottomSheetBehavior.STATE_EXPANDED ||
                    backdropBehavior.state == BottomSheetBehavior.STATE_COLLAPSED -> backdropBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED)
            else -> {
                if (toogleContentUp) backdropBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                else backdropBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
                toogleContentUp = !toogleContentUp
            }
        }
    }

    /**
     * One page per date in dateList. Each page is a new view from createView, wired to the pager's
     * navigation and to the backdrop toggle.
     */
    private class DailySummaryAdapter<MODEL, DATA, ADAPTER: RecyclerView.Adapter<*>>(
            private val createView: ()-> BackdropDailySummaryView<MODEL, DATA, ADAPTER>,
            private val aggregationGlobal: Aggregation,
            private val aggregationSection: Aggregation,
            private val dateList: List<WeplanDate>,
            private val goPrevious: ()->Unit = {},
            private val goNext: ()->Unit = {},
            private val toogleBackdrop: ()->Unit,
            private val filter: Filter<MODEL>,
            private val pageLoaded: (Int)->Unit): PagerAdapter() {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough.
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = createView()
            view.setNavigationCallbacks(
                    goPrevious,
                    goNext,
                    toogleBackdrop)
            // The completion lambda reports this page's position, and loadData forwards it only if
            // it is the current page.
            view.setData(aggregationGlobal,
                    aggregationSection,
                    dateList[position],
                    filter) { pageLoaded(position) }

            // The newest day has no next page, so its right navigation is disabled.
            if (position == dateList.size-1){
                view.disableRight()
            }
            // The oldest day has no previous page, so its left navigation is disabled.
            if (position == 0){
                view.disableLeft()
            }

            // Lets getPage find this view by position.
            view.setTag(position)
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            container.removeView(view as View)
        }

        override fun getCount(): Int = dateList.size
    }
}
