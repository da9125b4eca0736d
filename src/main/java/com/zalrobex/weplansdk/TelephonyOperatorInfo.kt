/*
 * Reports the network and SIM operator codes, names and country codes through
 * NetworkOperatorInfo2. Each getter queries the TelephonyManager fetched once at construction, so
 * the values follow changes in the telephony state.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.telephony.TelephonyManager

/**
 * Operator and SIM operator of the default subscription, read from TelephonyManager on each access.
 */
class TelephonyOperatorInfo(context: Context) : NetworkOperatorInfo2 {

    /**
     * The cast to a non-null type throws at construction if the context returns no telephony
     * service.
     */
    private val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    /**
     * orEmpty turns a null from the manager into an empty string, so none of these getters returns
     * null.
     */
    override val networkCountryIso: String get() = telephonyManager.networkCountryIso.orEmpty()
    override val networkOperator: String get() = telephonyManager.networkOperator.orEmpty()
    override val networkOperatorName: String get() = telephonyManager.networkOperatorName.orEmpty()
    override val simOperator: String get() = telephonyManager.simOperator.orEmpty()
    override val simOperatorName: String get() = telephonyManager.simOperatorName.orEmpty()
    override val simCountryIso: String get() = telephonyManager.simCountryIso.orEmpty()
    /**
     * Fixed value: the manager queried here is not tied to any particular SIM.
     */
    override val carrier: SubscriptionType get() = SubscriptionType.Default
}
