/*
 * Resolves the device's SIMs into SimInfo values. On Nougat and later, the default data and voice
 * subscriptions are matched against the active subscription list. When the device is older than
 * Nougat, the phone-state permission is missing or no subscription matches, a FallbackSim is used
 * instead, built from operator info and the device-wide SIM state. ActiveSim reads its
 * SubscriptionInfo again on every access.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.graphics.Color
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.zalrobex.sdk.core.extension.PermissionAvailability
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

/**
 * The default lambda builds a new TelephonyOperatorInfo on each call, so each fallback SIM gets
 * its own instance.
 */
class SimInfoManager(private val context: Context,
                     private val getDefaultNetConnectionInfo: () -> NetworkOperatorInfo2 = {
                         TelephonyOperatorInfo(context)
                     }) : DualSimInfo {

    // Primary means the default data subscription, and a fallback is returned when it is not among
    // the active subscriptions.
    override fun getPrimarySim(): SimInfo {
        return if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
            findSimBySubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId())
        } else {
            FallbackSim(getDefaultNetConnectionInfo(), this.defaultSimState)
        }
    }

    // Secondary is resolved the same way from the default voice subscription, so it can be the
    // same SIM as the primary.
    override fun getSecondarySim(): SimInfo {
        return if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
            findSimBySubscriptionId(SubscriptionManager.getDefaultVoiceSubscriptionId())
        } else {
            FallbackSim(getDefaultNetConnectionInfo(), defaultSimState)
        }
    }

    // Also used as the single-entry result whenever the subscription list cannot be read.
    override fun getTertiarySim(): SimInfo = FallbackSim(getDefaultNetConnectionInfo(), defaultSimState)

    // May be null if the service is unavailable, and every reader then maps the state to Unknown.
    private val telephonyManager: TelephonyManager? =
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

    private val defaultSimState: SimState
        get() {
            return SimState.fromAndroidValue(
                telephonyManager?.simState ?: SimState.Unknown.androidValue
            )
        }

    private val subscriptionManagerLazy = lazy {
        context.getSystemService(
            Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
    }

    private val subscriptionManager: SubscriptionManager by subscriptionManagerLazy

    // Returns the first listed subscription with this id, or a new fallback when none matches.
    private fun findSimBySubscriptionId(subscriptionId: Int): SimInfo {
        return getSimSubscriptionList().firstOrNull {
            it.subscriptionId == subscriptionId
        } ?: FallbackSim(getDefaultNetConnectionInfo(), defaultSimState)
    }

    // On Nougat and later the manager is narrowed to this subscription, so each card reports its
    // own state.
    private fun toSimState(subscriptionInfo: SubscriptionInfo): SimState {
        val simState = if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
            telephonyManager?.createForSubscriptionId(subscriptionInfo.subscriptionId)?.simState
        } else {
            telephonyManager?.simState
        } ?: SimState.Unknown.androidValue
        return SimState.fromAndroidValue(simState)
    }

    override fun getSimSubscriptionList(): List<SimInfo> {
        // Without the phone-state permission the subscription manager is never touched and a
        // one-entry fallback list is returned.
        if (!PermissionAvailability(context).ofReadPhoneState()) return listOf(getTertiarySim())

        return subscriptionManager.activeSubscriptionInfoList?.map {
            ActiveSim(it, toSimState(it))
        } ?: listOf(getTertiarySim())
    }

    override fun isDualSim(): Boolean {
        return if (!PermissionAvailability(context).ofReadPhoneState()) false
        else {
            // Dual SIM requires active subscriptions in both slot 0 and slot 1, so a single card
            // in slot 1 gives false.
            subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0) != null
                && subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(1) != null
        }
    }

    private class ActiveSim(private val subscriptionInfo: SubscriptionInfo,
                    override val simState: SimState
    ) : SimInfo {

        override val subscriptionId: Int get() = subscriptionInfo.subscriptionId

        override val carrierName: String get() = subscriptionInfo.carrierName?.toString().orEmpty()

        override val displayName: String get() = subscriptionInfo.displayName?.toString().orEmpty()

        override val tintColor: Int get() = subscriptionInfo.iconTint

        override val iccId: String get() = subscriptionInfo.iccId.orEmpty()

        override val slotIndex: Int get() = subscriptionInfo.simSlotIndex

        override val mcc: Int get() = subscriptionInfo.mcc

        override val mnc: Int get() = subscriptionInfo.mnc

        override val countryIso: String get() = subscriptionInfo.countryIso.orEmpty()

        override fun isEnabled(): Boolean? {
            return if (OSVersionUtils.isGreaterOrEqualThanPie()) {
                subscriptionInfo.isEmbedded
            } else false // Embedded is only on API 28+
        }

    }

    class FallbackSim(private val netConnectionInfo: NetworkOperatorInfo2, override val simState: SimState) : SimInfo {

        // Values are computed once, when the fallback SIM is created
        private val mccCode: Int =
            if (netConnectionInfo.simOperator.length > 3) {
                // For simOperator "310260" the first three digits give an MCC of 310 and the rest
                // an MNC of 260, while three characters or fewer give 0 for both.
                netConnectionInfo.simOperator.substring(0, 3).toInt()
            } else 0

        private val mncCode: Int =
            if (netConnectionInfo.simOperator.length > 3) {
                netConnectionInfo.simOperator.substring(3).toInt()
            } else 0

        /**
         * Stays -1 before Nougat or when simOperator is empty, and otherwise takes the default
         * data subscription id at creation time.
         */
        private val dataSubscriptionId: Int =
            if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
                if (netConnectionInfo.simOperator.isNotEmpty()) {
                    SubscriptionManager.getDefaultDataSubscriptionId()
                } else -1
            } else -1

        override val subscriptionId: Int get() = dataSubscriptionId

        override val carrierName: String get() = netConnectionInfo.simOperatorName

        override val displayName: String get() = ""

        override val tintColor: Int get() = Color.BLACK

        override val iccId: String get() = ""

        override val slotIndex: Int get() = 1

        override val mcc: Int get() = mccCode

        override val mnc: Int get() = mncCode

        override val countryIso: String get() = netConnectionInfo.simCountryIso

        /**
         * Null leaves the state unknown, unlike ActiveSim, which answers true or false.
         */
        override fun isEnabled(): Boolean? = null
    }
}
