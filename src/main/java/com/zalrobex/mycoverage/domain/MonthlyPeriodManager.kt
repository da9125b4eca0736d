/*
 * Splits the span between a first and last use timestamp into calendar-month intervals and keeps a
 * cursor over them for paging back and forth. The period list is built once, lazily, but reading
 * periodIndex at construction forces that build straight away. Invalid dates fall back to a single
 * current-month period, so the list is never empty and index 0 is always valid.
 */
package com.zalrobex.mycoverage.domain

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanInterval
import kotlin.math.max

class MonthlyPeriodManager(
        private val firstUseDateInMillis: Long,
        private val lastUseDateInMillis: Long) {

    private val periods: List<WeplanInterval> by lazy { loadPeriods() }
    /**
     * Starts at the newest period, and the max guards against a negative index.
     */
    var periodIndex: Int = max(periods.size - 1, 0)

    val currentPeriod: WeplanInterval
        get() = periods[periodIndex]

    /**
     * Unlike currentPeriod, this getter moves the cursor forward one step; at the last period it
     * stays put and returns the same interval again.
     */
    val nextPeriod: WeplanInterval
        get() {
            if (hasNextPeriod()) {
                periodIndex += 1
            }
            return periods[periodIndex]
        }

    /**
     * Moves the cursor back one step, and at index 0 returns the first period unchanged.
     */
    val previousPeriod: WeplanInterval
        get() {
            if (hasPreviousPeriod()) {
                periodIndex -= 1
            }
            return periods[periodIndex]
        }

    /**
     * An out-of-range index is ignored, and the period at the current cursor is returned.
     */
    fun goToPeriod(index: Int): WeplanInterval {
        if (index in 0..(periods.size - 1)) {
            periodIndex = index
        }
        return periods[periodIndex]
    }

    fun hasPreviousPeriod(): Boolean = (periodIndex - 1) >= 0

    fun hasNextPeriod(): Boolean = (periodIndex + 1) < periods.size

    fun isAtCurrentMonthPeriod(): Boolean = currentMonthPeriod == currentPeriod

    private fun loadPeriods(): List<WeplanInterval> {
        val firstDateMonth = WeplanDate(firstUseDateInMillis).toLocalDate()
        val resultPeriods = mutableListOf<WeplanInterval>()
        if (datesAreValid()) {
            var actualPeriod: WeplanInterval = WeplanInterval(
                    firstDateMonth.withDayAtStartOfMonth(),
                    firstDateMonth.withDayAtEndOfMonth())
            resultPeriods.add(actualPeriod)
            // Each loop pass adds the following month until an interval ends at or after the last
            // use; first use 15 March and last use 2 May give March, April and May, with the
            // cursor starting at May.
            while (actualPeriod.endMillis < lastUseDateInMillis) {
                val monthDate = actualPeriod.startDateTime.toLocalDate()
                val newMonthDate = monthDate.plusMonths(1)

                actualPeriod = WeplanInterval(newMonthDate, newMonthDate.withDayAtEndOfMonth())
                resultPeriods.add(actualPeriod)
            }
        } else {
            resultPeriods.addAll(listOf(currentMonthPeriod))
        }

        return resultPeriods
    }

    /**
     * Rejects a first date below 1 and any first date that is not strictly before the last date.
     */
    private fun datesAreValid(): Boolean = 1L <= firstUseDateInMillis && firstUseDateInMillis < lastUseDateInMillis

    private val currentMonthPeriod: WeplanInterval
        get() {
            val nowMonth = WeplanDate().toLocalDate()
            return WeplanInterval(nowMonth.withDayAtStartOfMonth(), nowMonth.withDayAtEndOfMonth())
        }
}
