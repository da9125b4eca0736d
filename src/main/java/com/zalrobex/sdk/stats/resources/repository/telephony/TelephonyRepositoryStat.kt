package com.zalrobex.sdk.stats.resources.repository.telephony

import com.zalrobex.sdk.stats.domain.cell.CellEnvironmentStat
import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.repository.sdk.telephony.PhoneStateFlagsStat

interface TelephonyRepositoryStat {

    /**
     * Delivers a list with cell information to the given callback.
     */
    fun getCells(callback: (List<CellStat<CellIdentityStat, CellSignalStat>>) -> Unit)
    val cells: List<CellStat<CellIdentityStat, CellSignalStat>>
    val subscriptionId: Int?

    val cellEnvironment: CellEnvironmentStat?

    /**
     * Returns the primary cell of the current cell environment, or null if there is none.
     */
    fun getPrimaryCell(): CellStat<CellIdentityStat, CellSignalStat>? {
        // The safe call yields null when cellEnvironment is null. Otherwise the result is whatever
        // primaryCell holds.
        return cellEnvironment?.primaryCell
    }

    /**
     * Adds a listener for the given phone state events.
     * Any listener added through this method must be removed with unlisten.
     * @param[listener] The listener to add as a dispatching target for phone state events
     */
    fun listen(listener: SdkPhoneListenerStat, phoneStateFlags: List<PhoneStateFlagsStat>)

    /**
     * Removes a listener previously registered with listen.
     * @param[listener] some listener instance to unregister.
     */
    fun unlisten(listener: SdkPhoneListenerStat)

}
