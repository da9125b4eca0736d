/*
 * Reports whether any active SDK subscription currently sees better coverage than the coverage the
 * subscription itself records. The account holder and the phone state stream are looked up lazily
 * from the context on first use. isAvailable walks the active subscriptions, takes a snapshot for
 * each, adapts it to CoverageInfo and compares the two coverage ranks.
 */
package com.zalrobex.weplansdk

import android.content.Context

class CoverageSubscriptionChecker(
    context: Context
) : AvailabilityCheck {
    private val accountRepositoryLazy by lazy { context.repositoryProvider().getSdkAccountHolder() }
    private val accountRepository: SdkAccountHolder
        get() = accountRepositoryLazy

    private val coverageRepositoryLazy by lazy { context.applicationContext.getDataConnectivityRepository().phoneStateStream }
    private val coverageRepository: DataSourceListener<SdkDataBridge>
        get() = coverageRepositoryLazy

    /**
     * A subscription counts only when its snapshot exists and either rank is higher, and a null
     * snapshot counts as false. For example, a snapshot voice coverage type of 3 against a
     * recorded networkCoverage type of 2 gives true.
     */
    override fun isAvailable(): Boolean =
        accountRepository.getSdkAccount()
        .activeSdkSubscriptionList
        .firstOrNull {sdkSubscription ->
        coverageRepository.createSnapshot(sdkSubscription)
            ?.toCoverageInfo()
            ?.let { isBetterCoverage(sdkSubscription, it) }
            ?: false
    } != null

    /**
     * networkCoverage is taken from the snapshot's voice coverage and cellCoverage from the
     * coverage of its voice radio technology's network type; both are read through getters each
     * time they are accessed.
     */
    private fun CellCoverageInfo.toCoverageInfo(): CoverageInfo {
        return object : CoverageInfo {
            override val networkCoverage: CoverageType
                get() = this@toCoverageInfo.voiceCoverage
            override val cellCoverage: CoverageType
                get() = this@toCoverageInfo.voiceRadioTechnology.networkType.coverage
        }
    }

    private fun isBetterCoverage(
        sdkSubscription: SdkSubscription,
        subscriptionCoverageInfo: CoverageInfo
    ) =
        subscriptionCoverageInfo.networkCoverage.type > sdkSubscription.networkCoverage.type
            || subscriptionCoverageInfo.cellCoverage.type > sdkSubscription.cellCoverage.type
}
