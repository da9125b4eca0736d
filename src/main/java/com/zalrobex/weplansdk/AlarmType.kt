/*
 * Maps integer alarm codes to alarm types. fromCode returns the first enum with a matching code,
 * so 2 yields ElapsedRealtimeWakeup, never Default, and unmatched codes yield Default.
 */
package com.zalrobex.weplansdk

enum class AlarmType(val code: Int, private val label: String) {
    RtcWakeup(0, "Rtc Wakeup"),
    Rtc(1, "Rtc"),
    ElapsedRealtimeWakeup(2, "Elapsed Real Time Wakeup"),
    ElapsedRealtime(3, "Elapsed Real Time"),
    Default(ElapsedRealtimeWakeup.code, "Default (${ElapsedRealtimeWakeup.label})");

    companion object {
        fun fromCode(value: Int): AlarmType {
            return values().firstOrNull { it.code == value } ?: AlarmType.Default
        }
    }
}
