/*
 * Tracks each SIM subscription's network type from extended service-state callbacks and publishes
 * a snapshot only when that type changes. EventDetectorBase is given the ExtendedServiceState
 * flag, a listener built per subscription and an unknown starting snapshot from createStatus. Each
 * listener keeps its own last network, derives the next one from voice coverage plus the data or
 * voice radio technology, and calls updateStatus with a time-stamped MultiSimSnapshot.
 */
package com.zalrobex.weplansdk

import android.content.Context

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

internal class MultiSimNetworkSnapshotter(context: Context, extendedSdkAccountEventDetector: EventSource2<WeplanAccount2>) : EventDetectorBase<NetworkInfo2>(context, extendedSdkAccountEventDetector) {

    private val supportedEvents = mutableListOf(TelephonyEventKind.ExtendedServiceState)

    override val phoneFlags: List<TelephonyEventKind>
        get() = supportedEvents

    override val source: SdkEventType
        get() = SdkEventType.MultiSimNetwork

    override fun createPhoneStateListener(telephonyRepository: TelephonyRepository, currentSdkSimSubscription: SdkSubscription): PhoneStateListener2 {
        return object : PhoneStateListener2 {

            /**
             * Starts as unknown, so a first callback that also resolves to unknown publishes
             * nothing.
             */
            private var lastNetwork: NetworkType = NetworkType.NETWORK_TYPE_UNKNOWN

            /**
             * Real 2G to 5G coverage re-resolves the radio's network value against that coverage
             * generation; other coverage states swap in a matching status, except
             * COVERAGE_ON_UNKNOWN, which keeps the radio's network.
             */
            private fun updateNetworkType(coverage: CoverageType, network: NetworkType): NetworkType {
                return when (coverage) {
                    CoverageType.COVERAGE_5G,
                    CoverageType.COVERAGE_4G,
                    CoverageType.COVERAGE_3G,
                    CoverageType.COVERAGE_2G -> NetworkType.from(network.value, coverage.type)
                    CoverageType.COVERAGE_LIMITED -> NetworkType.COVERAGE_LIMITED
                    CoverageType.COVERAGE_NULL -> NetworkType.COVERAGE_NULL
                    CoverageType.COVERAGE_OFF -> NetworkType.COVERAGE_OFF
                    CoverageType.COVERAGE_ON_UNKNOWN -> network
                    CoverageType.COVERAGE_UNKNOWN -> NetworkType.NETWORK_TYPE_UNKNOWN
                    CoverageType.COVERAGE_SIM_UNAVAILABLE -> NetworkType.SIM_UNAVAILABLE
                }
            }

            /**
             * Repeated identical results, for example 4G then 4G, publish only once.
             */
            override fun onServiceStateChanged2(serviceState: CellCoverageInfo) {

                val previous = lastNetwork
                val next = updateNetworkType(serviceState.voiceCoverage, serviceState.resolveNetworkType())

                lastNetwork = next

                if (previous != next) {
                    updateStatus(MultiSimSnapshot(next, currentSdkSimSubscription))
                }
            }

            /**
             * Prefers the data radio's network type and uses the voice radio only when data is
             * unknown.
             */
            private fun CellCoverageInfo.resolveNetworkType(): NetworkType {

                var network = dataRadioTechnology.networkType
                if (network == NetworkType.NETWORK_TYPE_UNKNOWN) {
                    network = voiceRadioTechnology.networkType
                }
                return network
            }
        }
    }


    override fun createStatus(sdkSubscription: SdkSubscription): NetworkInfo2 = MultiSimSnapshot(NetworkType.NETWORK_TYPE_UNKNOWN, sdkSubscription)

    /**
     * The date defaults to construction time, so each snapshot records when its change was seen.
     */
    private class MultiSimSnapshot(override val network: NetworkType, private val sdkSubscription: SdkSubscription, private val date: WeplanDate = WeplanDateUtils.now()) : NetworkInfo2 {
        override fun getSdkSubscription(): SdkSubscription = sdkSubscription
        override fun getDate(): WeplanDate = date

        override fun toString(): String {
            return "Network: $network"
        }
    }
}
