/*
 * Maps AudioManager mode numbers to call modes, each tied to a CallType. fromValue returns the
 * first constant with a matching value, or Unknown if none matches, so fromValue(99) gives
 * Unknown.
 */
package com.zalrobex.weplansdk

import android.media.AudioManager

enum class CallMode(private val value: Int, private val callType: CallType) {
    Unknown(-1, CallType.None),
    Normal(AudioManager.MODE_NORMAL, CallType.None),
    Ringtone(AudioManager.MODE_RINGTONE, CallType.None),
    InCall(AudioManager.MODE_IN_CALL, CallType.Call),
    InCommunication(AudioManager.MODE_IN_COMMUNICATION, CallType.Voip),
    /**
     * Modes 4 to 6 are written as plain numbers rather than AudioManager constants.
     */
    CallScreening(4, CallType.CallScreening),
    CallRedirect(5, CallType.CallRedirect),
    CommunicationRedirect(6, CallType.VoipRedirect)
    ;

    fun getCallType(): CallType = callType
    fun getValue(): Int = value
    
    companion object {
        fun fromValue(value: Int) = values().firstOrNull { it.getValue() == value } ?: Unknown
    }
}
