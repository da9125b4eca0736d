/*
 * Describes an app usage interval: whether it is active and, when present, the app event with its
 * timestamp, package name and event type.
 */
package com.zalrobex.weplansdk

interface UsageInterval {
    fun getApp(): UsageApp?
    fun isActive(): Boolean

    interface UsageApp {
        fun getTimestamp(): Long
        fun getPackageName(): String
        fun getType(): UsageEventType

        enum class UsageEventType(val value: Int) {
            NONE(0),
            MOVE_TO_FOREGROUND(1),
            MOVE_TO_BACKGROUND(2),
            CONFIGURATION_CHANGE(3),
            USER_INTERACTION(4);

            companion object {
                /**
                 * Unmatched codes map to NONE, so 7 gives NONE.
                 */
                fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: NONE
            }
        }
    }
}
