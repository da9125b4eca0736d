/*
 * The read side of a detector: refresh updates it, and getLatestStatus returns a timestamped
 * status or null.
 */
package com.zalrobex.sdk.stats.resources.event

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface EventGetterStat<T> {

    interface Status<T> {
        fun getStatus(): T
        fun getDetectionDate(): WeplanDate
        /**
         * Age of the status, for example now at 10000 ms and detection at 7000 ms gives 3000.
         */
        fun getElapsedTimeInMillis(): Long {
            return WeplanDateUtils.nowMillis() - getDetectionDate().millis
        }
    }

    fun refresh(): Unit
    fun getLatestStatus(): Status<T>?
    fun getCurrentData(): T? {
        return getLatestStatus()?.getStatus()
    }
    fun getData(): T? {
        return getLatestStatus()?.getStatus()
    }
}
