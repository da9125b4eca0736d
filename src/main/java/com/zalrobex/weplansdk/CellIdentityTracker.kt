/*
 * Watches extended service-state changes and publishes a CellIdentityChange whenever the
 * registered primary cell's id differs from the last one seen. Until the first change arrives, the
 * status is an UnknownCellInfo for the subscription. The last identity is kept in one field of the
 * tracker, which every listener it creates shares, and it is updated on each registered report
 * that carries an identity.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

class CellIdentityTracker(
    context: Context,
    extendedSdkAccountEventDetector: EventSource2<WeplanAccount2>
) :
    EventDetectorBase<CellIdentityProvider>(
        context,
        extendedSdkAccountEventDetector
    ) {

    private var currentCellIdentity: CellIdentity2? = null

    private val eventTypes = listOf(TelephonyEventKind.ExtendedServiceState)

    override val source: SdkEventType
        get() = SdkEventType.MultiSimCellIdentity

    override val phoneFlags: List<TelephonyEventKind> = eventTypes

    override fun createPhoneStateListener(telephonyRepository: TelephonyRepository, currentSdkSimSubscription: SdkSubscription): PhoneStateListener2 =
        object : PhoneStateListener2 {
            override fun onServiceStateChanged2(serviceState: CellCoverageInfo) {
                // Reports from an unregistered primary cell, or without a cell identity, are
                // dropped and leave the remembered identity unchanged.
                if (serviceState.isPrimaryCellRegistered) {
                    serviceState.cellIdentity?.let { identity ->
                        val newCellIdentity = identity.cellId
                        // Only cellId is compared, so a report with the same id but other
                        // differing fields publishes nothing. The very first identity always
                        // publishes.
                        currentCellIdentity?.let { currentIdentity ->
                            if (newCellIdentity != currentIdentity.cellId) {
                                updateStatus(CellIdentityChange(identity, currentSdkSimSubscription))
                            }
                        } ?: kotlin.run {
                            updateStatus(CellIdentityChange(identity, currentSdkSimSubscription))
                        }

                        // Stored after each comparison, even when the id is unchanged, so the next
                        // report is compared with the latest identity.
                        currentCellIdentity = identity
                    }
                }
            }
        }

    override fun createStatus(sdkSubscription: SdkSubscription): CellIdentityProvider =
        UnknownCellInfo(
                sdkSubscription
            )

    private class CellIdentityChange(override val cellIdentity: CellIdentity2,
                                     private val subscription: SdkSubscription,
                                     private val date: WeplanDate = WeplanDateUtils.now()) : CellIdentityProvider {

        override fun getDate(): WeplanDate = date

        override fun getSdkSubscription(): SdkSubscription = subscription

        override fun toString(): String =
            "Cell Identity [" + cellIdentity.type + "] " + cellIdentity.nonEncriptedCellId + "\n - Rlp: " +
                subscription.relationLinePlanId + " (" + subscription.carrierName + ")"
    }

    private class UnknownCellInfo(private val subscription: SdkSubscription,
                                  private val date: WeplanDate = WeplanDateUtils.now()) : CellIdentityProvider{

        override fun getDate(): WeplanDate = date

        override val cellIdentity: CellIdentity2
            get() = CellIdentity2.UnknownCellIdentity

        override fun getSdkSubscription(): SdkSubscription = subscription
    }
}
