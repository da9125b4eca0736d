/*
 * Models a phone call's state as a sealed hierarchy: singletons for unknown and idle, and per-call
 * instances for ringing and off-hook that carry the phone number and, for off-hook, a call type.
 * The companion builds a state either from an audio mode or from a call status.
 */
package com.zalrobex.weplansdk

import android.telephony.TelephonyManager

sealed class CallState(
    private val value: String,
    val callStatus: CallStatus,
    val callType: CallType = CallType.None,
    val phone: String = ""
) {
    companion object {
        /**
         * Ringtone maps to ringing, Normal to idle, and the five in-call modes to off-hook with
         * the type from getCallType; since the when is an expression, any new CallMode constant
         * has to be mapped here before this compiles.
         */
        fun createFromAudioMode(audioMode: CallMode, phone: String = ""): CallState {
            return when (audioMode) {
                CallMode.Unknown -> UnknownState
                CallMode.Ringtone -> RingingState(phone)
                CallMode.Normal -> IdleState
                CallMode.InCall,
                CallMode.InCommunication,
                CallMode.CallScreening,
                CallMode.CommunicationRedirect,
                CallMode.CallRedirect -> OffhookState(phone, audioMode.getCallType())
            }
        }

        /**
         * The number is kept only for ringing and off-hook, and callType only for off-hook; other
         * states keep the empty phone and CallType.None defaults.
         */
        fun createFromCallStatus(callStatus: CallStatus, phoneNumber: String, callType: CallType): CallState {
            return when (callStatus) {
                CallStatus.Unknown -> UnknownState
                CallStatus.Idle -> IdleState
                CallStatus.Ringing -> RingingState(phoneNumber)
                CallStatus.Offhook -> OffhookState(phoneNumber, callType)
            }
        }
    }

    object UnknownState : CallState("Unknown", CallStatus.Unknown)
    object IdleState : CallState(TelephonyManager.EXTRA_STATE_IDLE, CallStatus.Idle)
    class RingingState(phone: String) : CallState(TelephonyManager.EXTRA_STATE_RINGING, CallStatus.Ringing, phone = phone)
    class OffhookState(phone: String, callType: CallType) : CallState(TelephonyManager.EXTRA_STATE_OFFHOOK, CallStatus.Offhook, callType, phone)

    /**
     * For example, an off-hook state with phone 123 prints "CallState: OffhookState, callType:
     * <type name>, Phone: 123", while IdleState prints "CallState: IdleState, callType: None".
     */
    override fun toString(): String {
        val callTypeDesc = "callType: ${callType.name}"
        val phoneDesc = if (phone.isNotEmpty()) {
            ", Phone: $phone"
        } else {
            ""
        }
        return "CallState: ${this.javaClass.simpleName}, $callTypeDesc$phoneDesc"
    }
}
