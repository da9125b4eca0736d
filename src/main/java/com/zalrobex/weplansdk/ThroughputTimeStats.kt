/*
 * Adds a start date, an end date and timing to the byte statistics, with a zero-valued singleton
 * for when there is nothing to report.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface ThroughputTimeStats : ThroughputSessionStats {
    val startDate: WeplanDate
    val endDate: WeplanDate
    /**
     * Defaults to average time times snapshot count, so an average of 200 over 5 snapshots gives
     * 1000.
     */
    val totalTime: Long
        get() = getAverageTime() * getSnapshotCount()

    fun getAverageTime(): Long

    /**
     * Every statistic is zero and both dates are built from 0L, with a fresh WeplanDate on each
     * read.
     */
    object EmptyThroughputTimeStats : ThroughputTimeStats {

        override fun getAverageTime(): Long = 0

        override fun getAverageBytes(): Double {
            return 0.0
        }

        override fun getSnapshotCount(): Int {
            return 0
        }

        override fun getSumBytes(): Long {
            return 0
        }

        override fun getMinBytes(): Long {
            return 0
        }

        override fun getMaxBytes(): Long {
            return 0
        }

        override fun getMedianBytes(): Double {
            return 0.0
        }

        override fun getStandardDeviationBytes(): Double {
            return 0.0
        }

        override val startDate: WeplanDate
            get() = WeplanDate(0L)

        override val endDate: WeplanDate
            get() = WeplanDate(0L)

        override val totalTime: Long
            get() = 0L
    }
}
