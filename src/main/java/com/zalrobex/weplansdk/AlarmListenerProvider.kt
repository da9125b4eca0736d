/*
 * Hands out an AlarmListener whose onAlarm does nothing, so every alarm passed to it is ignored.
 */
package com.zalrobex.weplansdk

import android.content.Context

class AlarmListenerProvider {

    companion object Singleton {

        fun create(context: Context): AlarmListener {

            return NoOpAlarmListener
        }
    }

    private object NoOpAlarmListener : AlarmListener {
        override fun onAlarm(alarm: AlarmType2) {}
    }
}
