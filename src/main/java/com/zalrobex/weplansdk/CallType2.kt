/*
 * Maps call log type codes to call kinds; fromValue returns UNKNOWN for any code without a
 * matching entry.
 */
package com.zalrobex.weplansdk

import android.provider.CallLog

enum class CallType2(val value: Int) {
    UNKNOWN(-1),
    INCOMING(CallLog.Calls.INCOMING_TYPE),
    OUTGOING(CallLog.Calls.OUTGOING_TYPE),
    MISSED_INCOMING(CallLog.Calls.MISSED_TYPE);

    companion object {
        fun fromValue(value: Int): CallType2 = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
