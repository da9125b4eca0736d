/*
 * Detects changes in each SIM subscription's network operator and radio type and publishes them as
 * dated status events. The detector asks only for extended service-state telephony events, and for
 * a given subscription it builds a listener that snapshots operator info together with the last
 * non-empty network country code on each service-state change. The listener pushes a new status
 * back through updateStatus only when a compared field differs from the previous snapshot. Until
 * then, a subscription's status is an unknown placeholder.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

/**
 * createPhoneStateListener builds one listener for the subscription it is given, and that listener
 * reports back to this detector.
 */
internal class MultiSimConnectionDetector(context: Context, extendedSdkAccountEventDetector: EventSource2<WeplanAccount2>) : EventDetectorBase<SdkDataSource>(context, extendedSdkAccountEventDetector) {

    private val appContext = context

    override val phoneFlags: List<TelephonyEventKind> = listOf(
        TelephonyEventKind.ExtendedServiceState
    )

    /**
     * Placeholder status that reports unknown network values for the subscription and is dated
     * when created.
     */
    override fun createStatus(sdkSubscription: SdkSubscription): SdkDataSource {
        return UnknownSdkSimConnectionStatus(sdkSubscription)
    }

    override val source: SdkEventType = SdkEventType.MultiSimConnectionStatus

    override fun createPhoneStateListener(telephonyRepository: TelephonyRepository, currentSdkSimSubscription: SdkSubscription): PhoneStateListener2 {
        return MultiSimPhoneStateListener(telephonyRepository, currentSdkSimSubscription, this)
    }

    class MultiSimPhoneStateListener(
        private val telephonyRepository: TelephonyRepository,
        private val sdkSubscription: SdkSubscription,
        private val detector: MultiSimConnectionDetector
    ): PhoneStateListener2 {

        /**
         * Starts as the unknown snapshot, so the first service-state change is published unless it
         * matches the placeholder field by field.
         */
        private var currentStatus: SimNetworkSnapshot = SimNetworkSnapshot.UnknownSimNetworkSnapshot
        /**
         * Holds the last non-empty network country ISO and starts empty. An empty reading keeps
         * the earlier value, so "fr" followed by "" still leaves "fr".
         */
        private var latestNci: String = ""

        override fun onServiceStateChanged2(serviceState: CellCoverageInfo) {
            // Operator info is read fresh from the repository; the serviceState argument itself is
            // never inspected.
            val networkOperatorInfo = telephonyRepository.networkOperatorInfo
            if (networkOperatorInfo.networkCountryIso.isNotEmpty()) {
                latestNci = networkOperatorInfo.networkCountryIso
            }

            // The radio type comes from the subscription's networkType, not from the service
            // state.
            val newStatus = createConnectionStatus(networkOperatorInfo, latestNci, sdkSubscription.networkType)

            // Subscription id and latestNci are not compared, so a change in only those publishes
            // nothing.
            if (!isSameStatus(currentStatus, newStatus)) {
                currentStatus = newStatus

                // The wrapper adds the subscription and the current time as the event date.
                detector.updateStatus(
                    SdkSimConnectionStatus(
                        newStatus,
                        sdkSubscription
                    )
                )
            }

        }

        private fun createConnectionStatus(
            networkOperatorInfo: NetworkOperatorInfo2,
            latestNci: String,
            preferredNetwork: RadioNetworkType
        ): SimNetworkSnapshot {
            return MultiSimStatusSnapshot(
                networkOperatorInfo,
                latestNci,
                preferredNetwork,
                sdkSubscription.subscriptionId.toString()
            )
        }

        /**
         * Field-by-field equality over eight operator, SIM and radio fields.
         */
        private fun isSameStatus(
            status: SimNetworkSnapshot,
            another: SimNetworkSnapshot
        ): Boolean {
            return  status.carrier == another.carrier &&
                    status.networkOperator == another.networkOperator &&
                    status.networkOperatorName == another.networkOperatorName &&
                    status.networkCountryIso == another.networkCountryIso &&
                    status.simOperator == another.simOperator &&
                    status.simOperatorName == another.simOperatorName &&
                    status.simCountryIso == another.simCountryIso &&
                    status.radioNetworkType == another.radioNetworkType
        }
    }

    /**
     * Exposes the snapshot's members through delegation and adds the subscription and a date that
     * defaults to construction time.
     */
    internal class SdkSimConnectionStatus(private val simConnectionStatus: SimNetworkSnapshot,
                                          private val sdkSubscription: SdkSubscription,
                                          private val date: WeplanDate = WeplanDateUtils.now())
        : SdkDataSource, SimNetworkSnapshot by simConnectionStatus  {
        override fun getSdkSubscription(): SdkSubscription = sdkSubscription
        override fun getDate(): WeplanDate = date

        override fun toString(): String {
            // latestNci is printed only for a MultiSimStatusSnapshot; any other snapshot shows
            // null.
            return "SdkSimConnectionStatus:\n - ${sdkSubscription.simName}\n - ${describe()}, latestNci: ${(simConnectionStatus as? MultiSimStatusSnapshot)?.latestNci}"
        }
    }

    /**
     * Delegates to one shared unknown snapshot held in the companion, so every instance reports
     * the same unknown values.
     */
    private class UnknownSdkSimConnectionStatus(private val sdkSubscription: SdkSubscription,
                                                       private val date: WeplanDate = WeplanDateUtils.now())
        : SdkDataSource, SimNetworkSnapshot by simConnectionStatus, DatedSubscription  {
        override fun getSdkSubscription(): SdkSubscription = sdkSubscription
        override fun getDate(): WeplanDate = date

        override fun toString(): String {
            return "SdkSimConnectionStatus:\n - ${sdkSubscription.simName}\n - ${describe()}"
        }

        companion object {
            private val simConnectionStatus = SimNetworkSnapshot.UnknownSimNetworkSnapshot
        }
    }
}
