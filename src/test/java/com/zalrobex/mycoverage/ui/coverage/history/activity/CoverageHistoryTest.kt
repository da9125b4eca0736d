/*
 * Fills the coverage tables through AddCoverageTimes with two days in the current month. It then
 * shows either CoverageHistoryFragment in a bare AppCompatActivity or CoverageDailyActivity, and
 * reads charts, texts, button visibility and the started intent. Each test starts with both tables
 * emptied and the network clock off. First use is stored in preferences before a screen is built,
 * because the periods are counted from it. Loading is asynchronous, so waitUntil idles the main
 * looper every 10 ms and fails with "timed out" after ten seconds. Day 1 holds 90 s of 4G and day
 * 2 holds 30 s of 2G. That gives the 75/25 split and the single black point the tests expect.
 */
package com.zalrobex.mycoverage.ui.coverage.history.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.LineDataSet
import com.zalrobex.mycoverage.MyCoverageApp
import com.zalrobex.mycoverage.R
import com.zalrobex.mycoverage.commons.shared_preferences.AndroidPrefsManager
import com.zalrobex.mycoverage.data.repository.database.room.AppRoomDatabaseInstance
import com.zalrobex.mycoverage.domain.LocationAddressManager
import com.zalrobex.mycoverage.domain.coverage.usecase.AddCoverageTimes
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

/** The history tab (hosted as the main screen hosts it) and the daily screen over rows recorded by AddCoverageTimes. */
@RunWith(RobolectricTestRunner::class)
class CoverageHistoryTest {

    private val app get() = MyCoverageApp.instance
    /**
     * Midnight on the first day of the current month, fixed when the test object is made.
     */
    private val monthStart = DateTime.now().withDayOfMonth(1).withTimeAtStartOfDay()

    @Before
    fun emptyTables() {
        // With the network clock off, dates come from the system clock.
        ShadowSystemClock.setNetworkTimeAvailable(false)
        val db = AppRoomDatabaseInstance.get(app)
        db.coverageDao().deleteOlderThan(WeplanDate(Long.MAX_VALUE))
        db.coverageLocationDao().deleteOlderThan(WeplanDate(Long.MAX_VALUE))
    }

    @Test
    fun monthShowsItsPieAndBlackPoints() {
        recordTwoDays()
        val view = showHistory()
        val activity = view.context
        // The list holds one item, the 2G day's location.
        waitUntil { view.findViewById<RecyclerView>(R.id.rvBlackPoints).adapter!!.itemCount == 1 }

        val slices = view.findViewById<PieChart>(R.id.chartCoverage).data.getDataSetByIndex(0).values
        // Of 120 s in total, 90 s of 4G is 75 % and 30 s of 2G is 25 %. The 4G share sits in slot
        // 1 and the 2G share in slot 3, while the other four slots stay 0.
        assertEquals(listOf(0f, 75f, 0f, 25f, 0f, 0f), slices.map { it.y })
        assertEquals(activity.getString(R.string.my_coverage_percentage_value, 75f), view.text(R.id.txt4GValue))
        assertEquals(activity.getString(R.string.my_coverage_percentage_value, 25f), view.text(R.id.txt2GValue))
        // The title uses the plural form for a count of one.
        waitUntil { view.text(R.id.txtBlackPointsTitle) == activity.resources.getQuantityString(R.plurals.black_points_title, 1, 1) }
    }

    @Test
    fun emptyMonthShowsTheEmptyView() {
        val view = showHistory()
        // With no rows the empty view becomes visible.
        waitUntil { view.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        assertEquals(view.context.getString(R.string.my_coverage_no_data_available, view.context.getString(R.string.app_name)), view.text(R.id.txtEmptyText))
    }

    @Test
    fun reportWithoutTheTargetAppOpensTheUrl() {
        recordTwoDays()
        val view = showHistory()
        waitUntil { view.findViewById<RecyclerView>(R.id.rvBlackPoints).adapter!!.itemCount == 1 }

        view.findViewById<LinearLayout>(R.id.btnReport).performClick()

        // The report opens a plain ACTION_VIEW on a URL rather than a specific app.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        val url = Uri.parse(started.dataString)
        assertEquals("twitter.com", url.host)
        // The text carries the number of black points, here one.
        assertTrue(url.getQueryParameter("text")!!.contains(" 1 times"))
        // The hashtag must be one of the entries in black_points_report_hashtags.
        assertTrue(url.getQueryParameter("hashtags") in app.resources.getStringArray(R.array.black_points_report_hashtags))
    }

    @Test
    fun atTheFirstMonthThePreviousButtonHides() {
        // First use a month back gives two periods. The screen opens on the current one, so going
        // back is still possible.
        val view = showHistory(firstUse = monthStart.minusMonths(1))
        val previous = view.findViewById<ImageButton>(R.id.imbPreviousPeriod)
        assertEquals(View.VISIBLE, previous.visibility)

        previous.performClick()

        // The header prints the previous month with the format_month pattern, in upper case.
        val month = DateTimeFormat.forPattern(app.getString(R.string.format_month)).print(monthStart.minusMonths(1)).uppercase()
        assertEquals(month, view.text(R.id.txtPeriodStart))
        // At the first period the button turns INVISIBLE, keeping its place in the layout, and the
        // next button shows.
        assertEquals(View.INVISIBLE, previous.visibility)
        assertEquals(View.VISIBLE, view.findViewById<ImageButton>(R.id.imbNextPeriod).visibility)
    }

    @Test
    fun dailyScreenShowsTheDaysAndATappedDaysPies() {
        recordTwoDays()
        AndroidPrefsManager(app).saveFirstUse(monthStart.millis)
        // Period index 0, with first use at monthStart, is the current month.
        val intent = Intent(app, CoverageDailyActivity::class.java).putExtra(CoverageDailyActivity.Extra.INITIAL_PERIOD_INDEX, 0)
        val activity = Robolectric.buildActivity(CoverageDailyActivity::class.java, intent).setup().get()
        val chart = activity.findViewById<LineChart>(R.id.chartCoverage)
        waitUntil { chart.data != null }

        // There is one point per recorded day, and its x is the day of the month.
        assertEquals(listOf(1f, 2f), (chart.data.getDataSetByIndex(0) as LineDataSet).values.map { it.x })
        // the last day is selected first: all of it in 2G
        assertEquals(100f, activity.findViewById<PieChart>(R.id.chartCoverage2G).data.getDataSetByIndex(0).values[0].y)
        assertEquals("30s", activity.findViewById<TextView>(R.id.txtTimeWithBadCoverage).text.toString())

        // Selects day 1 in data set 0; the pies and texts are checked right after without waiting.
        chart.highlightValue(1f, 0)

        assertEquals(100f, activity.findViewById<PieChart>(R.id.chartCoverage4G).data.getDataSetByIndex(0).values[0].y)
        // Day 1's 90,000 ms print as "1min 30s".
        assertEquals("1min 30s", activity.findViewById<TextView>(R.id.txtTimeWith4G).text.toString())
        // Day 1 had no 2G time.
        assertEquals("0s", activity.findViewById<TextView>(R.id.txtTimeWithBadCoverage).text.toString())
    }

    private fun showHistory(firstUse: DateTime = monthStart): View {
        AndroidPrefsManager(app).saveFirstUse(firstUse.millis)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = CoverageHistoryFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Runs the work the fragment posted while it started.
        shadowOf(Looper.getMainLooper()).idle()
        return fragment.requireView()
    }

    /** Day 1: 90 s of 4G; day 2: 30 s of 2G (a black point). */
    private fun recordTwoDays() {
        val add = AddCoverageTimes(LocationAddressManager(app))
        add.addCoverageTimes(sample(monthStart.plusHours(10), NetworkStat.NETWORK_TYPE_LTE, 90_000, 1.0))
        add.addCoverageTimes(sample(monthStart.plusDays(1).plusHours(10), NetworkStat.NETWORK_TYPE_GSM, 30_000, 2.0))
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Checks the deadline on every pass, so a condition that never holds fails with "timed out"
     * instead of hanging.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun sample(at: DateTime, network: NetworkStat, millis: Long, lat: Double) = object : NetworkCellStat {
        override fun getDate() = WeplanDate(at.millis)
        override fun getCellStat() = TODO()
        override fun getNetworkStat() = network
        override fun getConnectionStat() = ConnectionStat.MOBILE
        override fun getLocationStat() = object : LocationStat {
            override val latitude = lat
            override val longitude = 2.0
            override val speedInMetersPerSecond: Float? = null
            override val elapsedTimeInMillis = 0L
            override val provider = "gps"
            override val accuracy = 5f
            override fun hasAccuracy() = true
        }
        override fun getDuration() = TimeDuration[millis]
        override fun getCallStatus() = CallStatusStat.Idle
        override fun getHint(): String? = null
    }
}
