/*
 * Checks that MonthlyPeriodManager counts calendar months from the first-use date up to now, and
 * that its current period starts on the first day of this month.
 */
package com.zalrobex.mycoverage.domain

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class MonthlyPeriodManagerTest {

    @Test
    fun monthsFromFirstUseEndAtTheCurrentMonth() {
        WeplanDateUtils.init(RuntimeEnvironment.getApplication())
        // WeplanDate() reads the network clock first, which Robolectric starts near 1970.
        ShadowSystemClock.setNetworkTimeAvailable(false)
        val monthStart = WeplanDate().toLocalDate().withDayAtStartOfMonth()
        // First use falls on the 15th of the month two back. That month is period 0, the next is 1
        // and the current one is 2, so a mid-month start still counts its whole calendar month.
        val manager = MonthlyPeriodManager(monthStart.minusMonths(2).plusDays(14).millis, WeplanDate().millis)

        assertEquals(2, manager.periodIndex)
        assertEquals(monthStart.millis, manager.currentPeriod.startMillis)
        assertTrue(manager.isAtCurrentMonthPeriod())
    }
}
