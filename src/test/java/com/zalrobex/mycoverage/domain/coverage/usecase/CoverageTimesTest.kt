/*
 * Writes samples through AddCoverageTimes into the app's Room tables and reads them back two ways.
 * One way is straight from the coverage and location DAOs. The other is through the callback-based
 * GetCoverageTimes and GetBlackPoints queries, which await turns into plain return values. The
 * @Before step empties both tables so each test sees only its own rows. DeleteOldCoverageTimes is
 * checked against a row 14 months old.
 */
package com.zalrobex.mycoverage.domain.coverage.usecase

import android.os.Looper
import com.zalrobex.mycoverage.MyCoverageApp
import com.zalrobex.mycoverage.data.repository.database.room.AppRoomDatabaseInstance
import com.zalrobex.mycoverage.domain.LocationAddressManager
import com.zalrobex.mycoverage.domain.MonthlyPeriodManager
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class CoverageTimesTest {

    /**
     * A getter, so each use fetches the database from AppRoomDatabaseInstance again; add likewise
     * builds a new AddCoverageTimes each time.
     */
    private val db get() = AppRoomDatabaseInstance.get(MyCoverageApp.instance)
    private val add get() = AddCoverageTimes(LocationAddressManager(MyCoverageApp.instance))

    @Before
    fun emptyTables() {
        ShadowSystemClock.setNetworkTimeAvailable(false) // else WeplanDate() reads the host's fake network clock
        // No row can be newer than Long.MAX_VALUE, so this clears the whole table.
        db.coverageDao().deleteOlderThan(WeplanDate(Long.MAX_VALUE))
        db.coverageLocationDao().deleteOlderThan(WeplanDate(Long.MAX_VALUE))
    }

    @Test
    fun samplesAddUpPerHourAndReachTheMonthDayAndBlackPointQueries() {
        val day = DateTime(2024, 3, 10, 0, 0)
        // Two LTE samples at 10:05 and 10:40, of 60 s and 30 s, share the 10:00 row and give
        // 90,000 ms. The GSM sample at 11:10 makes its own 11:00 row of 45,000 ms.
        add.addCoverageTimes(sample(day.plusMinutes(605), NetworkStat.NETWORK_TYPE_LTE, 60_000, 1.0))
        add.addCoverageTimes(sample(day.plusMinutes(640), NetworkStat.NETWORK_TYPE_LTE, 30_000, 1.0))
        // The tethering connection does not stop this sample from counting as 2G time.
        add.addCoverageTimes(sample(day.plusMinutes(670), NetworkStat.NETWORK_TYPE_GSM, 45_000, 2.0, ConnectionStat.TETHERING))
        // A zero-length sample at 12:05 adds no hour row and no location row, as the two checks
        // below show.
        add.addCoverageTimes(sample(day.plusMinutes(725), NetworkStat.NETWORK_TYPE_LTE, 0, 3.0))

        val rows = db.coverageDao().getAll().sortedBy { it.datetimeInMillis }
        assertEquals(listOf(day.plusHours(10).millis to 90_000L, day.plusHours(11).millis to 45_000L),
            rows.map { it.datetimeInMillis to it.duration })
        // Both 10 o'clock samples end up in a single location row at latitude 1.0.
        assertEquals(listOf(1.0, 2.0), db.coverageLocationDao().getAll().map { it.latitude }.sorted())

        // First use and now fall on the same day, so the current period is the month that holds
        // the samples.
        val period = MonthlyPeriodManager(day.millis, day.plusHours(1).millis).currentPeriod
        val month = await { GetCoverageTimes().getCoverageTimesInPeriod(period, it) }
        assertEquals(90_000L to 45_000L, month.millisIn4G to month.millisIn2G)
        val days = await { GetCoverageTimes().getCoverageDayList(period, it) }
        assertEquals(listOf(Triple(day.millis, 90_000L, 45_000L)), days.map { Triple(it.day.millis, it.millisIn4G, it.millisIn2G) })
        val blackPoints = await { GetBlackPoints().getCoverageBlackPointsInPeriod(period, it) }
        // Only the GSM location is returned as a black point.
        assertEquals(listOf(2.0), blackPoints.map { it.latitude })
    }

    @Test
    fun aMonthWithoutRowsHasNoDays() {
        // Both millis at 0 put the period near the epoch, where no rows exist.
        val period = MonthlyPeriodManager(0, 0).currentPeriod
        assertEquals(0, await { GetCoverageTimes().getCoverageDayList(period, it) }.size)
    }

    @Test
    fun rowsOlderThanTwelveMonthsGo() {
        // The old sample is 14 months back, past the twelve-month cut, and its location row goes
        // along with its coverage row.
        add.addCoverageTimes(sample(DateTime.now().minusMonths(14), NetworkStat.NETWORK_TYPE_LTE, 1_000, 1.0))
        add.addCoverageTimes(sample(DateTime.now(), NetworkStat.NETWORK_TYPE_LTE, 1_000, 2.0))

        DeleteOldCoverageTimes().deleteOldCoverageRows()

        assertEquals(1, db.coverageDao().getAll().size)
        assertEquals(listOf(2.0), db.coverageLocationDao().getAll().map { it.latitude })
    }

    /**
     * Hands start a callback that stores the result. It then sleeps 10 ms and drains the main
     * looper until a value arrives or ten seconds pass; on timeout result!! throws.
     */
    private fun <T> await(start: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        start { result = it }
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return result!!
    }

    private fun sample(at: DateTime, network: NetworkStat, millis: Long, lat: Double, connection: ConnectionStat = ConnectionStat.MOBILE) = object : NetworkCellStat {
        override fun getDate() = WeplanDate(at.millis)
        override fun getCellStat() = TODO()
        override fun getNetworkStat() = network
        override fun getConnectionStat() = connection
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
