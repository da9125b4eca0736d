/*
 * Adds to a SIM subscription provider the creation of SIM records from SIM info, and updates to
 * their subscription id and coverage.
 */
package com.zalrobex.weplansdk

import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable

interface SimManager<T : AccountData2> : SimSubscriptionProvider<T> {
    fun create(
        phoneSimSubscription: SimInfo,
        accountExtraData: AccountExtraDataReadable
    )

    fun updateSubscriptionId(sim: T, subscriptionId: Int)

    fun updateSubscriptionCoverage(sim: T, subscriptionCoverageInfo: CoverageInfo)
}
