/*
 * Builds the SIM list on each call by asking SubscriptionManager for the subscription ids of slots
 * 0 to 2, wrapping each slot's first id with a TelephonyManager bound to it. The primary and
 * secondary SIMs are found in that list by the default data and default voice subscription ids.
 * When no slot matches, a fallback SIM built from the default TelephonyManager is used instead.
 * SlotSim properties read live telephony values on every access.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.graphics.Color
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager

/**
 * SIM source for Q and later when SubscriptionManager lists no active subscription: each of slots 0
 * to 2 that still gives a subscription id is one SIM, read through a TelephonyManager bound to that
 * id. Without any, the SIM of the default subscription stands in.
 */
class SimSourceModern(private val context: Context) : DualSimInfo {

    private val subscriptionManager by lazy {
        context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
    }

    private val telephonyManager by lazy {
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    /**
     * A slot whose id array is null or empty is dropped, and only the first id of a slot is used.
     */
    override fun getSimSubscriptionList(): List<SimInfo> = (0..2).mapNotNull { slot ->
        subscriptionManager.getSubscriptionIds(slot)?.firstOrNull()?.let { subscriptionId ->
            SlotSim(slot, subscriptionId, telephonyManager.createForSubscriptionId(subscriptionId))
        }
    }

    override fun getPrimarySim(): SimInfo = findSim(SubscriptionManager.getDefaultDataSubscriptionId())

    override fun getSecondarySim(): SimInfo = findSim(SubscriptionManager.getDefaultVoiceSubscriptionId())

    override fun getTertiarySim(): SimInfo =
        SimInfoManager.FallbackSim(TelephonyOperatorInfo(context), SimState.fromAndroidValue(telephonyManager.simState))

    /**
     * Rebuilds the list, so the answer tracks the slots at the moment of the call.
     */
    override fun isDualSim(): Boolean = getSimSubscriptionList().size > 1

    /**
     * With no slot entry for this id, the fallback SIM is returned instead of null.
     */
    private fun findSim(subscriptionId: Int): SimInfo =
        getSimSubscriptionList().firstOrNull { it.subscriptionId == subscriptionId } ?: getTertiarySim()

    private class SlotSim(
        override val slotIndex: Int,
        override val subscriptionId: Int,
        private val telephonyManager: TelephonyManager
    ) : SimInfo {
        private val simOperator: String get() = telephonyManager.simOperator.orEmpty()
        // The split needs more than three characters: "21407" gives mcc 214 and mnc 7, because
        // toInt drops the leading zero. An empty or three-character operator gives 0 for both.
        override val mcc: Int get() = if (simOperator.length > 3) simOperator.substring(0, 3).toInt() else 0
        override val mnc: Int get() = if (simOperator.length > 3) simOperator.substring(3).toInt() else 0
        override val countryIso: String get() = telephonyManager.simCountryIso.orEmpty()
        override val carrierName: String get() = telephonyManager.simOperatorName.orEmpty()
        override val displayName: String get() = ""
        override val iccId: String get() = ""
        override val tintColor: Int get() = Color.BLACK
        override val simState: SimState get() = SimState.fromAndroidValue(telephonyManager.simState)
        override fun isEnabled(): Boolean? = null
    }
}
