/*
 * Tests the stats repositories reached through getRepositoryStatsProvider on the application
 * context: coverage time, network cells, app throughput, and the SdkStats entry point, which
 * stores only when enabled. Each test writes samples through add and reads them back over date
 * ranges built with time. coverage and networkCell build samples from a start instant and a
 * duration in seconds, converted to milliseconds. WeplanDateUtils.init runs before each test.
 */
package com.zalrobex.sdk.stats

import android.content.ContextWrapper
import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellLteIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellLteSignalStat
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.domain.model.NrStateStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.sdk.stats.domain.throughput.AppThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputSessionStatisticsStat
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputType
import com.zalrobex.sdk.stats.domain.user.AccountData
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SdkStatsTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, not a stored value, so each access calls getRepositoryStatsProvider again.
     */
    private val provider get() = context.getRepositoryStatsProvider()

    @Before
    fun setUp() = WeplanDateUtils.init(context)

    @Test
    fun coverageTimeIsSummedPerHourAndReadByDayAndByPeriod() {
        val repository = provider.coverageTimeStatRepository!!
        // Two samples fall in the 10:00 hour of March 10 (30 s and 45 s), and one in the 09:00
        // hour of March 11.
        repository.add(coverage("2021-03-10T10:05:00Z", 30))
        repository.add(coverage("2021-03-10T10:40:00Z", 45))
        repository.add(coverage("2021-03-11T09:00:00Z", 60))

        // The day range yields one row stamped at the hour start 10:00, holding 30 + 45 = 75 s,
        // that is 75_000 ms.
        val day = repository.getData(time("2021-03-10T00:00:00Z"), time("2021-03-10T23:59:59Z")).single()
        assertEquals(time("2021-03-10T10:00:00Z").millis, day.date.millis)
        assertEquals(75_000L, day.duration.millis)
        assertEquals(CoverageStat.COVERAGE_4G, day.coverage)
        val period = repository.getData(time("2021-03-01T00:00:00Z"), time("2021-03-31T23:59:59Z"))
        // Over the month there is one row per hour, in date order: 75 s for March 10, then 60 s
        // for March 11.
        assertEquals(listOf(75_000L, 60_000L), period.map { it.duration.millis })
    }

    @Test
    fun networkCellSamplesAreKeptAndSummedPerHourAndCell() {
        val repository = provider.networkCellStatsRepository!!
        repository.add(networkCell("2021-04-10T10:05:00Z", 20))
        repository.add(networkCell("2021-04-10T10:30:00Z", 40))

        // getData keeps raw samples apart: 20 s and 40 s in the same hour stay two rows.
        val samples = repository.getData(time("2021-04-10T00:00:00Z"), time("2021-04-10T23:59:59Z"))
        assertEquals(listOf(20_000L, 40_000L), samples.map { it.duration.millis })
        // The id is read from the identity built with mcc 214, mnc 7 and ci 5 * 256 + 1.
        assertEquals("214-07-0000005-001", samples.first().cellStat.identity.nonEncriptedCellId)
        // getCellData sums the same two samples per hour and cell into one row at 10:00 with 20 +
        // 40 = 60 s.
        val hour = repository.getCellData(time("2021-04-01T00:00:00Z"), time("2021-04-30T00:00:00Z")).single()
        assertEquals(time("2021-04-10T10:00:00Z").millis, hour.date.millis)
        assertEquals(60_000L, hour.duration.millis)
        assertEquals(CellTypeStat.LTE, hour.cellStat.getType())
    }

    @Test
    fun appThroughputIsStoredInItsOwnTable() {
        val repository = provider.getAppThroughputStatRepository()
        repository.add(object : AppThroughputStat {
            override val appName = "Maps"
            override val packageName = "com.example.maps"
            override fun getDate() = time("2021-06-10T10:05:00Z")
            override val isCellDataAvailable = true
            override val isWifiDataAvailable = false
            override val connection = ConnectionStat.MOBILE
            override val coverage = CoverageStat.COVERAGE_4G
            override val mobility = MobilityStat.UNKNOWN
            override val duration = TimeDuration[8_000]
            // 1_048_576 bytes over 8_000 ms; the stored row's throughput is asserted below as 1.0
            // within 0.001.
            override val dataConsumption = DataConsumption[1_048_576]
            override val type = ThroughputType.Download
            override val sessionStats = object : ThroughputSessionStatisticsStat {
                override val sumBytes = DataConsumption[1_048_576]
                override val averageBytes = DataConsumption[1_024]
                override val minBytes = DataConsumption[0]
                override val maxBytes = DataConsumption[4_096]
                override val standardDeviationBytes = DataConsumption[10]
                override val medianBytes = DataConsumption[1_000]
                override val snapshotCount = 1_024
            }
        })

        // The day range must hold exactly this one row, which single enforces.
        val row = repository.getData(time("2021-06-10T00:00:00Z"), time("2021-06-10T23:59:59Z")).single()
        assertEquals("com.example.maps", row.packageName)
        assertEquals(ThroughputType.Download, row.type)
        assertEquals(1.0, row.throughput, 0.001)
        assertEquals(1_024, row.sessionStats.snapshotCount)
        assertTrue(row.isCellDataAvailable)
    }

    @Test
    fun sdkStatsStoresOnlyWhenEnabled() {
        // One stats instance is built first and used under both init calls below.
        val stats = SdkStats.Builder().build()
        // Another package has no ENABLE_SDK_STATS resource: storing is off.
        SdkStats.init(object : ContextWrapper(context) {
            override fun getPackageName() = "com.example.other"
        }) { AccountData.FakeExtraData }
        // The May 10 sample is added under the other package, the May 11 sample after init with
        // the real context.
        stats.add(coverage("2021-05-10T10:00:00Z", 10))
        SdkStats.init(context) { AccountData.FakeExtraData }
        stats.add(coverage("2021-05-11T10:00:00Z", 20))

        val repository = provider.coverageTimeStatRepository!!
        // A lambda, so each call queries the repository again.
        val may = { repository.getData(time("2021-05-01T00:00:00Z"), time("2021-05-31T00:00:00Z")) }
        // Polls every 20 ms for up to 5 s until a row appears; on timeout the assertion runs
        // against whatever is there.
        val deadline = System.currentTimeMillis() + 5_000
        while (may().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // Only the 20 s sample from after the second init may be stored; the 10 s one must not
        // appear.
        assertEquals(listOf(20_000L), may().map { it.duration.millis })
    }

    private fun time(text: String) = WeplanDate(text)

    private fun coverage(at: String, seconds: Long) = object : CoverageTimeStat {
        override fun getDate() = time(at)
        override fun getCoverage() = CoverageStat.COVERAGE_4G
        override fun getCallStatus() = CallStatusStat.Idle
        // Seconds become milliseconds here, so 30 yields TimeDuration[30_000].
        override fun getDuration() = TimeDuration[seconds * 1000]
        override fun getNrState() = NrStateStat.None
    }

    private fun networkCell(at: String, seconds: Long) = object : NetworkCellStat {
        override fun getDate() = time(at)
        override fun getCellStat() = CellStat.get(lteIdentity, lteSignal)
        override fun getNetworkStat() = NetworkStat.NETWORK_TYPE_LTE
        override fun getConnectionStat() = ConnectionStat.MOBILE
        override fun getLocationStat() = null
        override fun getDuration() = TimeDuration[seconds * 1000]
        override fun getCallStatus() = CallStatusStat.Idle
        override fun getHint() = null
    }

    private val lteIdentity = object : CellLteIdentityStat {
        override val mcc = 214
        override val mnc = 7
        // ci is written as 5 * 256 + 1, that is 1281, and cellId repeats it as a Long.
        override val ci = 5 * 256 + 1
        override val pci = 10
        override val tac = 20
        override val earfcn = 1300
        override val cellId = ci.toLong()
        override val operatorNameLong = "Operator"
        override val operatorNameShort = "Op"
    }

    /**
     * Fixed LTE signal values; of the resulting cell only its type is asserted.
     */
    private val lteSignal = object : CellLteSignalStat {
        override val dbm = -90
        override val asuLevel = 50
        override val level = 3
        override val cqi = 5
        override val rsrp = -90
        override val rsrq = -10
        override val rssnr = 5
        override val signalStrength = 20
        override val timingAdvance = 1
    }
}
