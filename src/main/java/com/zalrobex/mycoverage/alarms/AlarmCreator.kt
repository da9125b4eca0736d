package com.zalrobex.mycoverage.alarms

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.zalrobex.utils.date.WeplanDateUtils

/**
 * Sets the app's repeating alarms: the deletion of old coverage rows and the app version check.
 * Setting them again replaces the ones set before, and the first run of each comes at once.
 */
class AlarmCreator private constructor(private val context: Context) {

    companion object {
        fun withContext(context: Context): AlarmCreator = AlarmCreator(context)
    }

    fun initAlarms() {
        AlarmReceiver.Alarm.values().forEach { setRepeatingAlarm(it) }
    }

    private fun setRepeatingAlarm(alarm: AlarmReceiver.Alarm) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.setInexactRepeating(
            AlarmManager.RTC,
            WeplanDateUtils.nowMillis(),
            alarm.intervalMillis,
            getPendingIntent(alarm)
        )
    }

    /**
     * One request code per alarm, so each alarm keeps its own pending intent.
     */
    private fun getPendingIntent(alarm: AlarmReceiver.Alarm): PendingIntent {
        val intent = Intent(context, AlarmReceiver::class.java).setAction(alarm.action)
        return PendingIntent.getBroadcast(
            context,
            alarm.ordinal,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
