/*
 * Keeps the latest detected status with its detection date. getCurrentData and getData both return
 * that status, or null when none has been detected.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface StatusProvider<T> {
    val source: SdkEventType
    val latestStatus: LatestStatus<T>?

    fun getCurrentData(): T? = latestStatus?.status

    fun getData(): T? = latestStatus?.status

    fun refresh()

    interface LatestStatus<T> {
        val status: T
        val detectionDate: WeplanDate

        // Worked out on every read: detected at 1000 ms and read at 4500 ms gives 3500.
        val elapsedTimeInMillis: Long
            get() = WeplanDateUtils.nowMillis() - detectionDate.millis
    }
}
