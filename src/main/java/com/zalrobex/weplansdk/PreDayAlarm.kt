/*
 * Works out when the pre-day alarm fires, which is one minute before the next midnight, repeating
 * every 1440 minutes.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.extension.canUseNewDataAcquisitionController
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

class PreDayAlarm(
    private val context: Context
) : AbstractAlarm(context, AlarmType2.PRE_DAY) {

    override val source: SdkEventType = SdkEventType.AlarmPreDay

    override val intervalMinutes: Int = 24 * 60

    override val nextTriggerDate: WeplanDate get() {
        // Both branches go to the start of the current day, add a day and then subtract a minute,
        // so at 14:00 the trigger is 23:59 today. They differ only in whether now is converted to
        // a local date first.
        val nextDate = when {
            context.canUseNewDataAcquisitionController() -> {
                WeplanDateUtils.now()
            }
            else -> {
                WeplanDateUtils.now().toLocalDate()
            }
        }
                .withTimeAtStartOfDay()
                .plusDays(1)
                .minusMinutes(1)
        // If 23:59 has already passed, the alarm moves one day later.
        return if (nextDate.isBeforeNow()) {
            nextDate.plusDays(1)
        } else nextDate
    }

}
