package com.zalrobex.sdk.stats.domain.model

import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat

/**
 * The service state of one SIM subscription.
 */
interface SimServiceStateStat {
    val subscriptionId: Int
    val channel: Int
    val cellIdentity: CellIdentityStat?
    val dataCoverage: CoverageStat
    val dataRadioTechnology: RadioStat
    val voiceCoverage: CoverageStat
    val voiceRadioTechnology: RadioStat
}
