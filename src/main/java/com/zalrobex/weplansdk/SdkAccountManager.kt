package com.zalrobex.weplansdk

internal class SdkAccountManager(
    private val sdkSimRepository: SdkSimRepository,
    private val sdkAccountDataSource: AccountHolder<WeplanAccount>
) : SdkAccountHolder {

    private var enabled = false

    /**
     * Clears the cached snapshot so the next getSdkAccount rebuilds it from the data source and
     * the sim repository.
     */
    override fun start() {
        sdkAccount = null
        sdkSimRepository.reset()
    }

    override fun setSdkAccount(sdkAccount: SdkAccount) {
        sdkAccountDataSource.update(sdkAccount)
        sdkSimRepository.updateDeviceSims(
            wifiAccountId = sdkAccount.weplanAccountId,
            subscriptions = sdkAccount.activeSdkSubscriptionList
        )
        // This runs after the data source and sims are updated, so the dropped snapshot is rebuilt
        // from the new account on the next read.
        start()
        enabled = false
    }

    override fun stop() {
        enabled = true
    }

    override fun isEnabled(): Boolean = enabled

    private var sdkAccount: WeplanAccount2? = null
    /**
     * Never returns null. When the data source has no account this falls back to
     * EmptyWeplanAccount, and since the null is not cached, each call tries the source again.
     */
    override fun getSdkAccount(): WeplanAccount2 {
        return getPrivateSdkAccount() ?: WeplanAccount2.EmptyWeplanAccount
    }

    private fun getPrivateSdkAccount(): WeplanAccount2? {
        if (sdkAccount == null) {
            sdkAccount = sdkAccountDataSource.get()?.createSnapshot()
        }
        return sdkAccount
    }

    /**
     * The sim list is never empty. If simInfoList is empty it becomes a one-element list holding
     * the primary sim.
     */
    private fun WeplanAccount.createSnapshot(): WeplanAccount2 {
        return SdkAccountSnapshot(
            basicSdkAccount = this,
            voiceSdkSubscription = sdkSimRepository.getSecondarySim(),
            dataSdkSubscription = sdkSimRepository.getActiveSim(),
            sdkSimList = sdkSimRepository.simInfoList
                .takeIf { it.isNotEmpty() } // Si hay sims basicas conseguidas las retornamos, sino la sim principal.
                ?: listOf(sdkSimRepository.getPrimarySim()),
            sdkSimSubscriptionList = sdkSimRepository.simList
        )
    }

    /**
     * WeplanAccount members go to the stored account. The sim fields are fixed when the snapshot
     * is created.
     */
    private class SdkAccountSnapshot(
        private val basicSdkAccount: WeplanAccount,
        private val voiceSdkSubscription: SdkSubscription,
        private val dataSdkSubscription: SdkSubscription,
        private val sdkSimList: List<SdkSubscription>,
        private val sdkSimSubscriptionList: List<AccountData>
    ): WeplanAccount2, WeplanAccount by basicSdkAccount {

        override fun getSubscription(subscriptionId: Int): AccountData? = sdkSimSubscriptionList.firstOrNull { it.subscriptionId == subscriptionId }

        /**
         * Among subscriptions whose MCC and MNC match the sim, the one with the highest
         * relationLinePlanId wins.
         */
        override fun getSubscriptionBySimStatus(simConnectionStatus: SimNetworkSnapshot): AccountData? = sdkSimSubscriptionList
            .sortedWith(SubscriptionRelationComparator())
            .firstOrNull { it.mcc == simConnectionStatus.simMcc && it.mnc == simConnectionStatus.simMnc }

        override fun getFirstSubscription(): SdkSubscription = dataSdkSubscription
        override fun getCurrentSubscription(): SdkSubscription = voiceSdkSubscription
        override fun getActiveSdkSubscriptionList(): List<SdkSubscription> = sdkSimList

        class SubscriptionRelationComparator() : Comparator<AccountData> {
            override fun compare(o1: AccountData, o2: AccountData): Int {
                // Arguments are swapped, so the sort is descending. For example, ids 3 and 7 order
                // as 7, 3.
                return compareValues(o2.relationLinePlanId, o1.relationLinePlanId)
            }
        }
    }
}
