/*
 * Holds the SDK account as a cached snapshot. The snapshot combines the account from the data
 * source with SIM data from the SIM repository. setSdkAccount stores the account, pushes its
 * subscriptions to the SIM repository, clears the cache through start() and sets the enabled flag
 * to false. stop() sets that flag to true. getSdkAccount rebuilds the snapshot on its next call
 * after a clear.
 */
package com.zalrobex.weplansdk

internal class SdkAccountManager(
    private val sdkSimRepository: SdkSimRepository,
    private val sdkAccountDataSource: AccountHolder<WeplanAccount>
) : SdkAccountHolder {

    private var enabled = false

    /**
     * Clearing the cached snapshot makes the next getSdkAccount call rebuild it. The SIM
     * repository is reset at the same point.
     */
    override fun start() {
        sdkAccount = null
        sdkSimRepository.reset()
    }

    override fun setSdkAccount(sdkAccount: SdkAccount) {
        sdkAccountDataSource.update(sdkAccount)
        sdkSimRepository.updateDeviceSims(
            weplanAccountId = sdkAccount.getWeplanAccountId(),
            deviceSimList = sdkAccount.activeSdkSubscriptionList
        )
        // Runs after the data source and SIM update, so any snapshot cached before this call is
        // dropped.
        start()
        enabled = false
    }

    override fun stop() {
        enabled = true
    }

    override fun isEnabled(): Boolean = enabled

    private var sdkAccount: WeplanAccount2? = null
    /**
     * Falls back to EmptyWeplanAccount when the data source has no account. That fallback is not
     * cached, so every call asks the data source again.
     */
    override fun getSdkAccount(): WeplanAccount2 {
        return getPrivateSdkAccount() ?: WeplanAccount2.EmptyWeplanAccount
    }

    /**
     * Only a non-null snapshot is cached, so a missing account is looked up again on later calls.
     */
    private fun getPrivateSdkAccount(): WeplanAccount2? {
        if (sdkAccount == null) {
            sdkAccount = sdkAccountDataSource.get()?.createSnapshot()
        }
        return sdkAccount
    }

    /**
     * Voice uses the secondary SIM and data uses the active SIM. The SIM list uses the
     * repository's SIM info list, or a single-item list holding the primary SIM when that list is
     * empty.
     */
    private fun WeplanAccount.createSnapshot(): WeplanAccount2 {
        return SdkAccountSnapshot(
            basicSdkAccount = this,
            voiceSdkSubscription = sdkSimRepository.getSecondarySim(),
            dataSdkSubscription = sdkSimRepository.getActiveSim(),
            sdkSimList = sdkSimRepository.getSimInfoList()
                .takeIf { it.isNotEmpty() } // Si hay sims basicas conseguidas las retornamos, sino la sim principal.
                ?: listOf(sdkSimRepository.getPrimarySim()),
            sdkSimSubscriptionList = sdkSimRepository.getSimList()
        )
    }

    /**
     * Members of WeplanAccount are delegated to the stored account. Only the subscription lookups
     * and the three subscription properties come from the SIM data.
     */
    private class SdkAccountSnapshot(
        private val basicSdkAccount: WeplanAccount,
        private val voiceSdkSubscription: SdkSubscription,
        private val dataSdkSubscription: SdkSubscription,
        private val sdkSimList: List<SdkSubscription>,
        private val sdkSimSubscriptionList: List<AccountData2>
    ): WeplanAccount2, WeplanAccount by basicSdkAccount {

        override fun getSubscription(subscriptionId: Int): AccountData2? = sdkSimSubscriptionList.firstOrNull { it.subscriptionId == subscriptionId }

        /**
         * Sorts by relationLinePlanId from highest to lowest and returns the first entry whose MCC
         * and MNC match. For example, if matching entries have ids 3 and 7, the one with 7 is
         * returned.
         */
        override fun getSubscriptionBySimStatus(simConnectionStatus: SimNetworkSnapshot): AccountData2? = sdkSimSubscriptionList
            .sortedWith(SubscriptionRelationComparator())
            .firstOrNull { it.mcc == simConnectionStatus.simMcc && it.mnc == simConnectionStatus.simMnc }

        override val firstSubscription: SdkSubscription get() = dataSdkSubscription
        override val currentSubscription: SdkSubscription get() = voiceSdkSubscription
        override val activeSdkSubscriptionList: List<SdkSubscription> get() = sdkSimList

        class SubscriptionRelationComparator() : Comparator<AccountData2> {
            override fun compare(o1: AccountData2, o2: AccountData2): Int {
                // Passing o2 before o1 reverses the natural order, which gives a descending sort.
                return compareValues(o2.relationLinePlanId, o1.relationLinePlanId)
            }
        }
    }
}
