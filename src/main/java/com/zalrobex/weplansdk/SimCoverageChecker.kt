/*
 * Raises the stored network and cell coverage of each active SIM subscription when a fresh
 * phone-state snapshot reports a higher coverage type. runSync does the check on a background
 * thread, then clears its flag and calls the callback on the UI thread. Each subscription that
 * needs it is written through the SIM repository, and the account holder is started again after
 * each write. The three repositories are resolved lazily from the context on first use.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.weplansdk.PolicySet.Defaults.getDefaultPolicy
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.logger.Logger

internal class SimCoverageChecker(context: Context) : SyncManager {

    private val accountProvider: SdkAccountHolder by lazy {
        context.repositoryProvider().getSdkAccountHolder()
    }

    private val simRepository: SimRepository by lazy {
        context.repositoryProvider().getCallRepository()
    }

    private val coverageRepository: DataSourceListener<SdkDataBridge> by lazy {
        context.applicationContext.getDataConnectivityRepository().phoneStateStream
    }

    /**
     * Starts with the storage's default policy; callers of the sync manager may replace it.
     */
    override var syncPolicy: AvailabilityCheck = SdkStorageProvider.getStorage(context).getDefaultPolicy()

    override fun runSync(callback: () -> Unit) {
        Logger.tag("SimCoverage").info("Checking SubscriptionCoverage")
        // Stays true from here until the UI-thread step runs after the background update.
        checking = true
        doAsync {
            updateSubscriptionCoverage()
            uiThread {
                checking = false
                callback.invoke()
            }
        }
    }

    /**
     * Cell coverage comes from the network type of the voice radio technology, and network
     * coverage from the voice coverage.
     */
    private fun CellCoverageInfo.toCoverageInfo() = object: CoverageInfo {
        override val cellCoverage: CoverageType = voiceRadioTechnology.networkType.coverage

        override val networkCoverage: CoverageType = voiceCoverage
    }
    
    private fun SdkSubscription.needsCoverageUpdate(subscriptionCoverageInfo: CoverageInfo): Boolean {
        // Only upgrades count: an update is needed when either new type value is strictly greater
        // than the stored one. Equal or lower values leave the subscription as it is.
        return subscriptionCoverageInfo.networkCoverage.type > networkCoverage.type ||
                subscriptionCoverageInfo.cellCoverage.type > cellCoverage.type
    }

    private fun updateSubscriptionCoverage() {

        accountProvider.getSdkAccount().activeSdkSubscriptionList.forEach { simSubscription ->
            coverageRepository.createSnapshot(simSubscription)?.also { bridgeCoverageInfo ->

                val subscriptionCoverageInfo = bridgeCoverageInfo.toCoverageInfo()

                if (simSubscription.needsCoverageUpdate(subscriptionCoverageInfo)) {
                    Logger.tag("SimCoverage").info("SdkSubscription of sim ${simSubscription.carrierName} needs to update coverage")
                    simRepository.updateAccountCoverage(simSubscription, subscriptionCoverageInfo)
                    // Runs once per upgraded subscription, so two upgraded SIMs start the account
                    // holder twice in one sync.
                    accountProvider.start()
                }
            }
        }
    }

    private var checking: Boolean = false
}
