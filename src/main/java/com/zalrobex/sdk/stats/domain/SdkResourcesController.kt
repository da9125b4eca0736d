/*
 * Holds the process-wide event detector and repository providers used by the stats domain. Both
 * start as inert defaults, and init swaps in real implementations. Until init is called, the cell
 * repository reports no cells. The two read-only properties return whichever providers are current
 * at the time of the read.
 */
package com.zalrobex.sdk.stats.domain

import com.zalrobex.sdk.stats.resources.event.SdkEventDetectorProvider
import com.zalrobex.sdk.stats.repository.sdk.SdkRepositoryProvider
import com.zalrobex.sdk.stats.repository.sdk.cell.CellStatRepository
import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat

object SdkResourcesController {

    /**
     * Overrides nothing, so it only compiles if every member of the interface has a default.
     */
    private var sdkEventDetectorProvider: SdkEventDetectorProvider = object : SdkEventDetectorProvider {

        }

    /**
     * Default repository whose cell queries return an empty list. Its callback form invokes the
     * callback immediately with that empty list.
     */
    private var sdkRepositoryProvider: SdkRepositoryProvider = object : SdkRepositoryProvider {
        override fun getCellStatRepository(): CellStatRepository {
            return object : CellStatRepository {
                override fun getCurrent(subscriptionId: Int?): List<CellStat<CellIdentityStat, CellSignalStat>> = emptyList()

                override fun getCurrent(subscriptionId: Int?, callback: (List<CellStat<CellIdentityStat, CellSignalStat>>) -> Unit) = callback(emptyList())
            }
        }
    }

    /**
     * Replaces both providers together; a later call overwrites the providers set by an earlier
     * one.
     */
    fun init(sdkEventDetectorProvider: SdkEventDetectorProvider, sdkRepositoryProvider: SdkRepositoryProvider) {
        this.sdkEventDetectorProvider = sdkEventDetectorProvider
        this.sdkRepositoryProvider = sdkRepositoryProvider
    }

    val eventProvider: SdkEventDetectorProvider
        get() = sdkEventDetectorProvider

    val repositoryProvider: SdkRepositoryProvider
        get() = this.sdkRepositoryProvider
}
