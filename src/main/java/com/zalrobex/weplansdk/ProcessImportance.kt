/*
 * Maps Android process importance constants to the SDK's own numeric codes. Only FOREGROUND,
 * VISIBLE and PERCEPTIBLE are flagged as having foreground status. Lookups work from either code
 * and fall back to UNKNOWN.
 */
package com.zalrobex.weplansdk

import android.app.ActivityManager.RunningAppProcessInfo

enum class ProcessImportance(
    private val sdkValue: Int,
    private val androidValue: Int,
    private val hasForegroundStatus: Boolean = false
) {
    /**
     * Uses -1 for both codes, so a lookup of -1 returns UNKNOWN just as an unmatched value does.
     */
    UNKNOWN(-1, -1),
    GONE(0, RunningAppProcessInfo.IMPORTANCE_GONE),
    FOREGROUND(1, RunningAppProcessInfo.IMPORTANCE_FOREGROUND, true),
    FOREGROUND_SERVICE(2, RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE),
    TOP_SLEEPING(3, RunningAppProcessInfo.IMPORTANCE_TOP_SLEEPING),
    VISIBLE(4, RunningAppProcessInfo.IMPORTANCE_VISIBLE, true),
    PERCEPTIBLE(5, RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE, true),
    CANT_SAVE_STATE(6, RunningAppProcessInfo.IMPORTANCE_CANT_SAVE_STATE),
    SERVICE(7, RunningAppProcessInfo.IMPORTANCE_SERVICE),
    CACHED(8, RunningAppProcessInfo.IMPORTANCE_CACHED);

    fun getAndroidValue(): Int = androidValue

    fun hasProcessForegroundStatus() = hasForegroundStatus

    fun getSdkValue() = sdkValue

    companion object {
        /**
         * Takes the first entry whose Android constant matches, for example IMPORTANCE_CACHED
         * gives CACHED.
         */
        fun fromValue(androidValue: Int): ProcessImportance {
            return values().firstOrNull {
                it.getAndroidValue() == androidValue
            } ?: UNKNOWN
        }

        fun fromSdkValue(value: Int): ProcessImportance {
            return values().firstOrNull {
                it.getSdkValue() == value
            } ?: UNKNOWN
        }
    }
}
