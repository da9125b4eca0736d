/*
 * Declares storage of SIM and subscription data. It updates device SIMs and account coverage,
 * reads the primary, secondary, active or listed SIMs, and resets.
 */
package com.zalrobex.weplansdk

import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable

interface SdkSimRepository {
    fun updateDeviceSims(weplanAccountId: Int, deviceSimList: List<SimSlotInfo>)
    fun updateAccountCoverage(
        account: AccountExtraDataReadable,
        subscriptionCoverageInfo: CoverageInfo
    )

    fun getPrimarySim(): SdkSubscription
    fun getSecondarySim(): SdkSubscription

    fun getSimList(): List<AccountData2>
    fun getSimInfoList(): List<SdkSubscription>
    fun getActiveSim(): SdkSubscription
    fun reset()
}
