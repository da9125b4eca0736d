/*
 * Alarm of the DAILY type that repeats every 1440 minutes and reports AlarmDaily as its event
 * source.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.date.WeplanDate

class DailyAlarm(context: Context) : AbstractAlarm(context, AlarmType2.DAILY) {
    override val intervalMinutes: Int = 24 * 60 // 1 day

    override val nextTriggerDate: WeplanDate
        get() {
            val lastTriggerDate =  lastTriggerDate
            // A past trigger date moves the next trigger to now plus one day, while a future one
            // is kept unchanged.
            return if(lastTriggerDate.isBeforeNow()) {
                WeplanDate().plusDays(1)
            } else {
                lastTriggerDate
            }
        }

    override val source: SdkEventType = SdkEventType.AlarmDaily
}
