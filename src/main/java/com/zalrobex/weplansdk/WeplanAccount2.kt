/*
 * Describes an SDK account with its subscriptions: lookups by id or by SIM status, and the first,
 * current, default and latest subscription. Default and latest are derived in the interface
 * itself. EmptyWeplanAccount answers every query with the empty SIM subscription.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface WeplanAccount2: SdkAccount {

    val defaultSubscription: SdkSubscription
        get() = currentSubscription

    // Most recently created active subscription, or the empty one when there is none
    val latestSubscription: SdkSubscription
        get() = activeSdkSubscriptionList.maxByOrNull {
            it.creationDate.millis
        } ?: SdkSubscription.EmptySimSubscription

    val firstSubscription: SdkSubscription

    fun getSubscription(subscriptionId: Int): AccountData2?

    fun getSubscriptionBySimStatus(simConnectionStatus: SimNetworkSnapshot): AccountData2?

    override val activeSdkSubscriptionList: List<SdkSubscription>

    val currentSubscription: SdkSubscription

    /**
     * Because its active list holds one empty subscription, latestSubscription and
     * defaultSubscription also resolve to EmptySimSubscription; lookups ignore the id or SIM
     * status passed in.
     */
    object EmptyWeplanAccount: WeplanAccount2 {
        override val firstSubscription: SdkSubscription
            get() = SdkSubscription.EmptySimSubscription

        override fun getSubscription(subscriptionId: Int): AccountData2? {
            return SdkSubscription.EmptySimSubscription
        }

        override fun getSubscriptionBySimStatus(simConnectionStatus: SimNetworkSnapshot): AccountData2? {
            return SdkSubscription.EmptySimSubscription
        }

        override val activeSdkSubscriptionList: List<SdkSubscription>
            get() = listOf(SdkSubscription.EmptySimSubscription)
        override val currentSubscription: SdkSubscription
            get() = SdkSubscription.EmptySimSubscription
        /**
         * Account fields are fixed: WeplanDate(0), empty credentials, id 0 and not opted in.
         */
        override fun getCreationDate(): WeplanDate = WeplanDate(0)
        override fun getPassword(): String = ""
        override fun getUsername(): String = ""
        override fun getWeplanAccountId(): Int = 0

        override fun isOptIn(): Boolean = false
    }

}
