/*
 * Keeps one global account data supplier; each read calls it afresh, returning the placeholder
 * until init runs.
 */
package com.zalrobex.sdk.stats.domain.user

object UserStatsManager {

    private var getCurrentExtraDataNow: () -> AccountData = { AccountData.FakeExtraData }

    fun init(getCurrentExtraData: () -> AccountData) {
        this.getCurrentExtraDataNow = getCurrentExtraData
    }

    fun getCurrentExtraData(): AccountData {
        return getCurrentExtraDataNow()
    }
}
