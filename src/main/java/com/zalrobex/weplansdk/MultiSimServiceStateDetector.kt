/*
 * Detects detailed service-state changes for one SIM subscription on top of EventDetectorBase,
 * asking only for ExtendedServiceState telephony events. Each listener built here is bound to the
 * subscription it was created for. Every CellCoverageInfo it receives is wrapped with that
 * subscription in a ServiceStateSnapshot and passed to updateStatus. createStatus instead supplies
 * an EmptyServiceStateSnapshot, whose fixed values mark the SIM as unavailable and its radio
 * details as unknown. Both snapshot kinds stamp their date when constructed, not when they are
 * read, and both format their text through ServiceSnapshotFormatter.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

class MultiSimServiceStateDetector(
    context: Context,
    extendedSdkAccountEventDetector: EventSource2<WeplanAccount2>
) : EventDetectorBase<SdkDataBridge>(context, extendedSdkAccountEventDetector) {

    override val source: SdkEventType
        get() = SdkEventType.MultiSimDetailedServiceState

    /**
     * Built once and returned by the phoneFlags getter, so every read yields the same single-entry
     * list.
     */
    private val serviceStates = listOf(TelephonyEventKind.ExtendedServiceState)

    override val phoneFlags: List<TelephonyEventKind>
        get() = serviceStates

    override fun createPhoneStateListener(
        telephonyRepository: TelephonyRepository,
        currentSdkSimSubscription: SdkSubscription
    ): PhoneStateListener2 {
        // Only onServiceStateChanged2 is overridden; the subscription passed in is captured, so
        // events always carry the subscription this listener was created for, even if the current
        // subscription changes later.
        return object : PhoneStateListener2 {
            override fun onServiceStateChanged2(serviceState: CellCoverageInfo) {
                Logger.info("New ServiceState event from DetailedServiceStateSdkSimSnapshotEventDetector")
                updateStatus(ServiceStateSnapshot(currentSdkSimSubscription, serviceState))
            }
        }
    }

    override fun createStatus(sdkSubscription: SdkSubscription): SdkDataBridge {
        return EmptyServiceStateSnapshot(sdkSubscription)
    }

    /**
     * Every CellCoverageInfo member is delegated to the received service state, so the snapshot
     * reports exactly those values and adds only the subscription and a creation date.
     */
    private class ServiceStateSnapshot(
        private val sdkSubscription: SdkSubscription,
        private val extendedServiceState: CellCoverageInfo
    ) : SdkDataBridge, CellCoverageInfo by extendedServiceState {

        /**
         * Taken when the event is wrapped, which makes getDate the time of receipt rather than any
         * time carried in the service state.
         */
        private val date = WeplanDateUtils.now()

        override fun getSdkSubscription(): SdkSubscription = sdkSubscription

        override fun toString(): String {
            return ServiceSnapshotFormatter.format(this, sdkSubscription)
        }

        override fun getDate(): WeplanDate = date
    }

    /**
     * A placeholder state for a subscription that has no service-state event yet. It uses
     * COVERAGE_SIM_UNAVAILABLE, Unknown enums, empty lists and a null primary cell.
     */
    private class EmptyServiceStateSnapshot(
        private val sdkSubscription: SdkSubscription
    ) : SdkDataBridge {

        private val date = WeplanDateUtils.now()

        override val voiceRoaming: RoamingType
            get() = RoamingType.Unknown

        override val voiceCoverageStatus: CoverageState
            get() = CoverageState.COVERAGE_SIM_UNAVAILABLE

        override val dataCoverageStatus: CoverageState
            get() = CoverageState.COVERAGE_SIM_UNAVAILABLE

        override val duplexMode: DuplexType
            get() = DuplexType.Unknown

        /**
         * -1 is the no-channel value here, because this placeholder has no cell.
         */
        override val channel: Int
            get() = -1

        override val dataRoaming: RoamingType
            get() = RoamingType.Unknown

        override val signalLevel: SignalLevel
            get() = SignalLevel.Unknown

        override val dataRadioTechnology: RadioTechnology
            get() = RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN

        override val voiceRadioTechnology: RadioTechnology
            get() = RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN

        override val carrierChannels: List<Int>
            get() = listOf()

        override val cells: List<CellSnapshot4>
            get() = listOf()

        override val sensor: Sensor
            get() = Sensor.Unknown

        override val primaryCell: CellSnapshot4?
            get() = null

        /**
         * The derived members from here on come from CellCoverageInfo.Defaults applied to this
         * object, so they follow from the placeholder values above rather than being fixed
         * separately.
         */
        override val cellNetworkSnapshot: NetworkSnapshot4
            get() = CellCoverageInfo.Defaults.getCellNetworkSnapshot(this)

        override val isPrimaryCellRegistered: Boolean
            get() = CellCoverageInfo.Defaults.isRegistered(this)

        override val cellIdentity: CellIdentity2?
            get() = CellCoverageInfo.Defaults.getCellIdentity(this)

        override val voiceCoverage: CoverageType
            get() = CellCoverageInfo.Defaults.getVoiceCoverage(this)

        override val dataCoverage: CoverageType
            get() = CellCoverageInfo.Defaults.getDataCoverage(this)

        override val nrState: CoverageStatus
            get() = CellCoverageInfo.Defaults.getNrStateOrDefault(this)

        override fun isCarrierAggregationEnabled(): Boolean = false

        override fun isUnknown(): Boolean = CellCoverageInfo.Defaults.isUnknown(this)

        override fun toJsonString(): String = CellCoverageInfo.Defaults.toJsonString(this)

        override fun getSdkSubscription(): SdkSubscription = sdkSubscription

        override fun getDate(): WeplanDate = date

        override fun toString(): String {
            return ServiceSnapshotFormatter.format(this, sdkSubscription)
        }
    }

}
