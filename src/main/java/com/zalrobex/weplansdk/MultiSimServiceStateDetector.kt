package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

/**
 * Emits service state snapshots per subscription. It listens only for extended service state
 * telephony events.
 */
class MultiSimServiceStateDetector(
    context: Context,
    extendedSdkAccountEventDetector: EventSource<ExtendedSdkAccount>
) : EventDetectorBase<SdkDataBridge>(context, extendedSdkAccountEventDetector) {

    override val source: SdkEventType
        get() = SdkEventType.MultiSimDetailedServiceState

    private val serviceStates = listOf(TelephonyEventKind.ExtendedServiceState)

    override val phoneFlags: List<TelephonyEventKind>
        get() = serviceStates

    override fun createPhoneStateListener(
        telephonyRepository: CellEnvironmentSource,
        currentSdkSimSubscription: SdkSubscription
    ): PhoneStateListener2 {
        return object : PhoneStateListener2 {
            /**
             * Each snapshot is bound to the subscription this listener was created for, not to the
             * current default one.
             */
            override fun onServiceStateChanged(serviceState: CellCoverageInfo) {
                Logger.info("New ServiceState event from DetailedServiceStateSdkSimSnapshotEventDetector")
                notifyStatus(ServiceStateSnapshot(currentSdkSimSubscription, serviceState))
            }
        }
    }

    /**
     * Placeholder status for a subscription with no service state yet. It reports SIM-unavailable
     * coverage, unknown types, channel -1 and empty lists.
     */
    override fun createStatus(sdkSubscription: SdkSubscription): SdkDataBridge {
        return EmptyServiceStateSnapshot(sdkSubscription)
    }

    /**
     * Delegates every CellCoverageInfo member to the received state and adds only the subscription
     * and creation date.
     */
    private class ServiceStateSnapshot(
        private val sdkSubscription: SdkSubscription,
        private val extendedServiceState: CellCoverageInfo
    ) : SdkDataBridge, CellCoverageInfo by extendedServiceState {

        /**
         * Captured at construction, so getDate reports when the event arrived rather than when it
         * is read.
         */
        private val date = WeplanDateUtils.now()

        override fun getSdkSubscription(): SdkSubscription = sdkSubscription

        override fun toString(): String {
            return ServiceSnapshotFormatter.format(this, sdkSubscription)
        }

        override fun getDate(): WeplanDate = date
    }

    private class EmptyServiceStateSnapshot(
        private val sdkSubscription: SdkSubscription
    ) : SdkDataBridge {

        private val date = WeplanDateUtils.now()

        override fun getVoiceRoamingType(): RoamingType {
            return RoamingType.Unknown
        }

        override fun getVoiceCoverageState(): CoverageState {
            return CoverageState.COVERAGE_SIM_UNAVAILABLE
        }

        override fun getDataCoverageState(): CoverageState {
            return CoverageState.COVERAGE_SIM_UNAVAILABLE
        }

        override fun getDuplexMode(): DuplexType {
            return DuplexType.Unknown
        }

        override fun getChannel(): Int {
            return -1
        }

        override fun getDataRoamingType(): RoamingType {
            return RoamingType.Unknown
        }

        override fun getSignalLevel(): SignalLevel {
            return SignalLevel.Unknown
        }

        override fun getDataRadioTechnology(): RadioTechnology {
            return RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
        }

        override fun getVoiceRadioTechnology(): RadioTechnology {
            return RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
        }

        override fun getBandwidths(): List<Int> {
            return listOf()
        }

        override fun getCellSnapshots(): List<CellSnapshot4> {
            return listOf()
        }

        override fun getSdkSubscription(): SdkSubscription = sdkSubscription

        override fun getDate(): WeplanDate = date

        override fun toString(): String {
            return ServiceSnapshotFormatter.format(this, sdkSubscription)
        }
    }

}
