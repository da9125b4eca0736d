package com.zalrobex.weplansdk

/**
 * Has a single callback, which receives an AlarmType2 value.
 */
interface AlarmListener {
    fun onAlarm(alarm: AlarmType2)
}
