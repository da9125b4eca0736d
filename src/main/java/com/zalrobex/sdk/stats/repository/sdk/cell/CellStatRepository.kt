/*
 * Declares a deprecated contract that returns the current cell stats, optionally for one
 * subscription id, either directly or through a callback.
 */
package com.zalrobex.sdk.stats.repository.sdk.cell

import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat

@Deprecated(message = "Remove later")
interface CellStatRepository {
    fun getCurrent(subscriptionId: Int? = null): List<CellStat<CellIdentityStat, CellSignalStat>>
    /**
     * Callback form of the same lookup.
     */
    fun getCurrent(subscriptionId: Int? = null, callback: (List<CellStat<CellIdentityStat, CellSignalStat>>) -> Unit)
}
