/*
 * Schedules the hourly SYNC alarm at a spread-out point of the coming hour. Once the last trigger
 * is in the past, the next is the start of the next hour plus a minute offset and a seconds
 * offset, both within 0..58.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import java.util.Random

class RandomAlarmSyncJob(private val context: Context) : AbstractAlarm(context, AlarmType2.SYNC, false) {

    /**
     * Remainder 0 (minutes 0, 15, 30, 45) yields 5..58 seconds, remainder 14 yields 0..53, others
     * 0..58. Example: seed 1000 at minute 30 gives 1000 % 54 + 5 = 33.
     */
    private fun calculateOffset(minuteTime: Int, seed: Long): Int {
        val minuteRemainder = minuteTime % 15
        return when (minuteRemainder) {
            0 -> seed.rem(54) + 5
            14 -> seed.rem(54) + 0
            else -> seed.rem(59)
        }.toInt()
    }

    private fun IntRange.random() = Random().nextInt((endInclusive + 1) - start) + start

    private fun getMinuteOffset(): Int {
        // The account id mod 59 gives the minute, so id 130 lands on minute 12; id 0 picks a
        // random minute on each call.
        val acc = context.getSdkAccount().getWeplanAccountId()
        if (acc == 0) {
            return (0..58).random()
        }
        return acc.rem(59)
    }

    override val source: SdkEventType = SdkEventType.AlarmSync

    override val intervalMinutes: Int = 60

    override val nextTriggerDate: WeplanDate get() {
        var trigger = lastTriggerDate
        if (trigger.isBeforeNow()) {
            val minuteOffset = getMinuteOffset()
            val seconds = calculateOffset(minuteOffset, WeplanDateUtils.nowMillis())
            trigger = WeplanDate()
                .plusHours(1)
                .withTimeAtStartOfHour()
                .plusMinutes(minuteOffset)
                .plusSeconds(seconds)
        }
        return trigger
    }
}
