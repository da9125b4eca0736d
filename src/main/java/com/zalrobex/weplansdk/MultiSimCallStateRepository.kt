/*
 * Reports call-state changes for each SIM subscription as dated events. Each listener made by
 * createPhoneStateListener remembers the last state and calls updateStatus only when a new state
 * differs, so repeated callbacks with the same state are dropped. createStatus supplies the
 * starting status with an unknown call state.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

class MultiSimCallStateRepository(
    context: Context,
    extendedSdkAccountEventDetector: EventSource2<WeplanAccount2>
): EventDetectorBase<ReportingConfigProvider>(
    context = context,
    extendedSdkAccountEventDetector = extendedSdkAccountEventDetector
) {

    override val phoneFlags: List<TelephonyEventKind> = listOf(TelephonyEventKind.SimCallState)

    override fun createPhoneStateListener(telephonyRepository: TelephonyRepository, currentSdkSimSubscription: SdkSubscription): PhoneStateListener2 {
        return object : PhoneStateListener2 {
            /**
             * Starting at UnknownState means the first known state is always reported. Each
             * listener keeps its own copy, so subscriptions are tracked apart.
             */
            private var lastCallState: CallState = CallState.UnknownState
            override fun onCallStateChanged2(callState: CallState) {
                if (callState != lastCallState) {
                    updateStatus(CallStateEvent(SubscriptionEvent(currentSdkSimSubscription), callState))
                    lastCallState = callState
                }
            }
        }
    }

    override fun createStatus(sdkSubscription: SdkSubscription): ReportingConfigProvider =
        CallStateEvent(SubscriptionEvent(sdkSubscription), CallState.UnknownState)

    override val source: SdkEventType = SdkEventType.MultiSimCallState

    private class SubscriptionEvent(
        private val sdkSubscription: SdkSubscription
    ) : DatedSubscription {
        /**
         * The date is taken once at construction, so it marks when the event was built, not when
         * it is read.
         */
        private val date: WeplanDate = WeplanDateUtils.now()
        override fun getDate(): WeplanDate = date
        override fun getSdkSubscription(): SdkSubscription = sdkSubscription
    }

    private class CallStateEvent(private val sdkSubscriptionEvent: DatedSubscription,
                                 private val callState: CallState): ReportingConfigProvider, DatedSubscription by sdkSubscriptionEvent {
        override val reportingSettings: CallState
            get() = callState

        override fun toString(): String {
            return "Call ${callState.callStatus}. Phone: ${callState.phone}. Rlp: ${getSdkSubscription().relationLinePlanId}, IccId: ${getSdkSubscription().simId}, mnc: ${getSdkSubscription().mnc}, Carrier: ${getSdkSubscription().carrierName}"
        }
    }
}
