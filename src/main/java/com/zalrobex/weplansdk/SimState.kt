/*
 * Pairs the SDK's own SIM state numbers with TelephonyManager constants and converts Android
 * values back into SimState.
 */
package com.zalrobex.weplansdk

import android.telephony.TelephonyManager

enum class SimState(private val value: Int, val androidValue: Int) {
    Unknown (-1, TelephonyManager.SIM_STATE_UNKNOWN),
    Absent(0, TelephonyManager.SIM_STATE_ABSENT),
    PinRequired(1, TelephonyManager.SIM_STATE_PIN_REQUIRED),
    PukRequired(2, TelephonyManager.SIM_STATE_PUK_REQUIRED),
    NetworkLocked(3, TelephonyManager.SIM_STATE_NETWORK_LOCKED),
    Ready(4, TelephonyManager.SIM_STATE_READY),
    NotReady(5, TelephonyManager.SIM_STATE_NOT_READY),
    PermDisabled(6, TelephonyManager.SIM_STATE_PERM_DISABLED),
    CardIoError(7, TelephonyManager.SIM_STATE_CARD_IO_ERROR),
    CardRestricted(8, TelephonyManager.SIM_STATE_CARD_RESTRICTED);

    companion object SimStateCompanion {
        /**
         * Only androidValue is matched, never the private value; SIM_STATE_READY gives Ready, and
         * any unrecognised Android value falls back to Unknown.
         */
        fun fromAndroidValue(androidValue: Int) = values().firstOrNull { it.androidValue == androidValue } ?: Unknown
    }
}
