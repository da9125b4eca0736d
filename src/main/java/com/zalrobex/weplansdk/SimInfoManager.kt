package com.zalrobex.weplansdk

import android.content.Context
import android.graphics.Color
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.zalrobex.sdk.core.extension.isPermissionAvailable
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

/**
 * The lambda runs anew whenever a fallback SIM is built, so each fallback reflects the current
 * operator info.
 */
class SimInfoManager(private val context: Context,
                     private val getDefaultNetConnectionInfo: () -> NetworkOperatorInfo = {
                         SdkRepositories.Defaults
                             .getTelephonyRepository(context.repositoryProvider)
                             .getNetConnectionInfo()
                     }) : DualSimInfo {

    override fun getPrimarySim(): SimInfo {
        // From Nougat the primary SIM is the default data subscription; earlier versions always
        // get a fallback.
        return if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
            findSimBySubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId())
        } else {
            FallbackSim(getDefaultNetConnectionInfo(), this.defaultSimState)
        }
    }

    override fun getSecondarySim(): SimInfo {
        return if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
            // The default voice subscription can be the same one as the default data subscription.
            findSimBySubscriptionId(SubscriptionManager.getDefaultVoiceSubscriptionId())
        } else {
            FallbackSim(getDefaultNetConnectionInfo(), defaultSimState)
        }
    }

    override fun getTertiarySim(): SimInfo = FallbackSim(getDefaultNetConnectionInfo(), defaultSimState)

    private val telephonyManager: TelephonyManager? =
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

    private val defaultSimState: SimState
        get() {
            return SimState.fromAndroidValue(
                telephonyManager?.simState ?: SimState.Unknown.androidValue
            )
        }

    // Resolved on first use, which only happens after the phone-state permission check.
    private val subscriptionManagerLazy = lazy {
        context.getSystemService(
            Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
    }

    private val subscriptionManager: SubscriptionManager by subscriptionManagerLazy

    private fun findSimBySubscriptionId(subscriptionId: Int): SimInfo {
        // Any miss, including an id with no matching entry, falls back to network operator info.
        return getSimSubscriptionList().firstOrNull {
            it.getSubscriptionId() == subscriptionId
        } ?: FallbackSim(getDefaultNetConnectionInfo(), defaultSimState)
    }

    private fun toSimState(subscriptionInfo: SubscriptionInfo): SimState {
        val simState = if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
            // From Nougat each subscription reports its own state; earlier versions report the
            // device-wide state.
            telephonyManager?.createForSubscriptionId(subscriptionInfo.subscriptionId)?.simState
        } else {
            telephonyManager?.simState
        } ?: SimState.Unknown.androidValue
        return SimState.fromAndroidValue(simState)
    }

    override fun getSimSubscriptionList(): List<SimInfo> {
        // Without phone-state permission the list holds only the fallback SIM, and a null list
        // does too. An empty list stays empty.
        if (!context.isPermissionAvailable().ofReadPhoneState()) return listOf(getTertiarySim())

        return subscriptionManager.activeSubscriptionInfoList?.map {
            ActiveSim(it, toSimState(it))
        } ?: listOf(getTertiarySim())
    }

    override fun isDualSim(): Boolean {
        return if (!context.isPermissionAvailable().ofReadPhoneState()) false
        else {
            // Dual only when slots 0 and 1 both hold an active subscription.
            subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0) != null
                && subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(1) != null
        }
    }

    private class ActiveSim(private val subscriptionInfo: SubscriptionInfo,
                    override val simState: SimState
    ) : SimInfo {

        override fun getSubscriptionId(): Int {
            return subscriptionInfo.subscriptionId
        }

        override fun getCarrierName(): String {
            return subscriptionInfo.carrierName?.toString().orEmpty()
        }

        override fun getDisplayName(): String {
            return subscriptionInfo.displayName?.toString().orEmpty()
        }

        override fun getTintColor(): Int = subscriptionInfo.iconTint

        override fun getIccId(): String = subscriptionInfo.iccId.orEmpty()

        override fun getSlotIndex(): Int = subscriptionInfo.simSlotIndex

        override fun getMcc(): Int = subscriptionInfo.mcc

        override fun getMnc(): Int = subscriptionInfo.mnc

        override fun getCountryIso(): String = subscriptionInfo.countryIso.orEmpty()

        override fun isEnabled(): Boolean? {
            return if (OSVersionUtils.isGreaterOrEqualThanPie()) {
                subscriptionInfo.isEmbedded
            } else false // Embedded is only on API 28+
        }

    }

    class FallbackSim(private val netConnectionInfo: NetworkOperatorInfo, override val simState: SimState) : SimInfo {

        // Values are computed once, when the fallback SIM is created
        private val mccCode: Int =
            if (netConnectionInfo.getSimOperator().length > 3) {
                netConnectionInfo.getSimOperator().substring(0, 3).toInt()
            } else 0

        private val mncCode: Int =
            if (netConnectionInfo.getSimOperator().length > 3) {
                netConnectionInfo.getSimOperator().substring(3).toInt()
            } else 0

        /**
         * -1 before Nougat or when no SIM operator is known.
         */
        private val dataSubscriptionId: Int =
            if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
                if (netConnectionInfo.getSimOperator().isNotEmpty()) {
                    SubscriptionManager.getDefaultDataSubscriptionId()
                } else -1
            } else -1

        override fun getSubscriptionId(): Int = dataSubscriptionId

        override fun getCarrierName(): String = netConnectionInfo.getSimOperatorName()

        override fun getDisplayName(): String = ""

        override fun getTintColor(): Int = Color.BLACK

        override fun getIccId(): String  = ""

        override fun getSlotIndex(): Int {
            return 1
        }

        override fun getMcc(): Int {
            return mccCode
        }

        override fun getMnc(): Int {
            return mncCode
        }

        override fun getCountryIso(): String = netConnectionInfo.getSimCountryIso()

        override fun isEnabled(): Boolean? = null
    }
}
