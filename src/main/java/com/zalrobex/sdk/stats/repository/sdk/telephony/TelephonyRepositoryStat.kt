/*
 * Contract for reading cells, the cell environment and the subscription id, and for registering
 * service state listeners with a list of flags.
 */
package com.zalrobex.sdk.stats.repository.sdk.telephony

import com.zalrobex.sdk.stats.domain.cell.CellEnvironmentStat
import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat

interface TelephonyRepositoryStat {

    fun getCells(callback: (List<CellStat<CellIdentityStat, CellSignalStat>>) -> Unit)

    fun getCells(): List<CellStat<CellIdentityStat, CellSignalStat>>

    fun getCellEnvironment(): CellEnvironmentStat?

    fun getPrimaryCell(): CellStat<CellIdentityStat, CellSignalStat>? {
        // Takes the primary cell from the environment, so the result is null when no environment
        // is available.
        return getCellEnvironment()?.primaryCell
    }

    fun listen(listener: SdkPhoneListenerStat, phoneStateFlags: List<PhoneStateFlagsStat>)

    /**
     * Stops the updates that listen started for this listener.
     */
    fun unlisten(listener: SdkPhoneListenerStat)

    fun getSubscriptionId(): Int?
}
