/*
 * Narrows ServiceStateStat to one subscription by adding subscriptionId and restating the
 * inherited members. Among those restated, only cellIdentity may be null.
 */
package com.zalrobex.sdk.stats.domain.model

import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat

/**
 * The service state of one SIM subscription.
 */
interface SimServiceStateStat : ServiceStateStat {
    val subscriptionId: Int
    override val channel: Int
    override val cellIdentity: CellIdentityStat?
    override val dataCoverage: CoverageStat
    override val dataRadioTechnology: RadioStat
    override val voiceCoverage: CoverageStat
    override val voiceRadioTechnology: RadioStat
}
