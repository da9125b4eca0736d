/*
 * Feeds one 90-second LTE sample into SdkStatsManager.saveStat and checks two places it lands. The
 * first is the app's Room coverage table, which is read at once. The second is the SDK's own
 * network-cell repository, which is polled because it may fill later. The sample, its cell
 * identity and its signal are anonymous objects with fixed values; only the date and the duration
 * change per call. The coverage table is not cleared first, so the single-row check relies on it
 * starting empty.
 */
package com.zalrobex.mycoverage

import com.zalrobex.mycoverage.data.repository.database.room.AppRoomDatabaseInstance
import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellLteIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellLteSignalStat
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.SdkStatsManager
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A cell sample the SDK's stats take in reaches the app's coverage table through the listener
 * MyCoverageApp adds.
 */
@RunWith(RobolectricTestRunner::class)
class CoverageRecordingTest {

    private val app = MyCoverageApp.instance

    @Test
    fun aNetworkCellSampleAddsItsDurationToTheHourRow() {
        SdkStatsManager.init(app)
        val at = DateTime(2024, 3, 10, 10, 20)

        SdkStatsManager.saveStat(sample(WeplanDate(at.millis), 90_000))

        val row = AppRoomDatabaseInstance.get(app).coverageDao().getAll().single()
        // The row keeps the start of the sample's hour: 10:20 becomes 10:00 of the same day.
        assertEquals(at.withTime(10, 0, 0, 0).millis, row.datetimeInMillis)
        // An LTE network type counts as 4G coverage, and the whole 90,000 ms go into that one row.
        assertEquals(CoverageStat.COVERAGE_4G to 90_000L, row.coverageType to row.duration)
        // The SDK's own stats database keeps the sample too.
        val stored = { app.getRepositoryStatsProvider().networkCellStatsRepository!!.getData(WeplanDate(at.minusHours(1).millis), WeplanDate(at.plusHours(1).millis)) }
        // The query is retried every 20 ms for up to five seconds; on timeout the assertion below
        // fails with whatever list it last found.
        val end = System.currentTimeMillis() + 5_000
        while (stored().isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        // The query window runs from one hour before to one hour after the sample, so only this
        // sample's duration should come back.
        assertEquals(listOf(90_000L), stored().map { it.duration.millis })
    }

    private fun sample(date: WeplanDate, millis: Long) = object : NetworkCellStat {
        override fun getDate() = date
        // The cell is built from the identity and signal objects below.
        override fun getCellStat() = CellStat.get(identity, signal)
        override fun getNetworkStat() = NetworkStat.NETWORK_TYPE_LTE
        override fun getConnectionStat() = ConnectionStat.MOBILE
        override fun getLocationStat() = null
        override fun getDuration() = TimeDuration[millis]
        override fun getCallStatus() = CallStatusStat.Idle
        override fun getHint() = null
    }

    private val identity = object : CellLteIdentityStat {
        override val mcc = 214
        override val mnc = 7
        override val ci = 1283
        override val pci = 301
        override val tac = 4567
        override val earfcn = 1850
        // cellId is the same 1283 as ci, widened to Long.
        override val cellId = ci.toLong()
        override val operatorNameLong = "Movistar"
        override val operatorNameShort = "Movistar"
    }

    private val signal = object : CellLteSignalStat {
        override val dbm = -95
        override val asuLevel = 45
        override val level = 2
        override val cqi = 5
        override val rsrp = -95
        override val rsrq = -10
        override val rssnr = 5
        override val signalStrength = 20
        override val timingAdvance = 1
    }
}
