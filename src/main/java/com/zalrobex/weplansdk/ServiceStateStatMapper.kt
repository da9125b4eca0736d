/*
 * Wraps a ServiceState2, plus an optional CellIdentity2, as stats-model views, one with a
 * subscription id and one without. The returned objects store only subscriptionId. Every other
 * getter re-reads the receiver and converts again on each access, through toCoverageStat,
 * toRadioStat or toCellIdentityStat. The toString methods build multi-line summaries from those
 * getters.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.RadioStat
import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.domain.model.SimServiceStateStat

fun ServiceState2.toSimServiceStateStat(subscriptionId: Int, cellIdentity: CellIdentity2?): SimServiceStateStat = object: SimServiceStateStat {
    override val subscriptionId: Int = subscriptionId
    // The this@ label is required here, because a bare channel would resolve to this object's own
    // property and recurse.
    override val channel: Int
        get() = this@toSimServiceStateStat.channel
    // A null cellIdentity gives null; otherwise a fresh conversion is made on every read.
    override val cellIdentity: CellIdentityStat?
        get() = cellIdentity?.toCellIdentityStat()
    override val dataCoverage: CoverageStat
        get() = this@toSimServiceStateStat.dataCoverage.toCoverageStat()
    override val dataRadioTechnology: RadioStat
        get() = this@toSimServiceStateStat.dataRadioTechnology.toRadioStat()
    override val voiceCoverage: CoverageStat
        get() = this@toSimServiceStateStat.voiceCoverage.toCoverageStat()
    override val voiceRadioTechnology: RadioStat
        get() = this@toSimServiceStateStat.voiceRadioTechnology.toRadioStat()

    // With no cell, the output starts with "SimServiceStateStat -> SubscriptionId: 2", then "Cell
    // not available", then the channel, then the voice and data radio and coverage names.
    override fun toString(): String {
        return "SimServiceStateStat -> SubscriptionId: $subscriptionId\n" +
                "${
                    this.cellIdentity?.let { 
                        "Cell: ${it.type.readableName} ${it.cellId} (${it.nonEncriptedCellId})"
                    } ?: "Cell not available"
                }\n" +
                "Channel: ${ channel }\n" +
                "ServiceState:\n" +
                " - VOICE: ${ voiceRadioTechnology.readableName } ${voiceCoverage.readableName}\n" +
                " - DATA: ${ dataRadioTechnology.readableName } ${dataCoverage.readableName}"
    }

}

/**
 * cellIdentity defaults to null, in which case the view's cellIdentity is always null, and this
 * summary never mentions a cell or a subscription.
 */
fun ServiceState2.toServiceStateStat(cellIdentity: CellIdentity2? = null): ServiceStateStat = object: ServiceStateStat {
    override val channel: Int
        get() = this@toServiceStateStat.channel
    override val cellIdentity: CellIdentityStat?
        get() = cellIdentity?.toCellIdentityStat()
    override val dataCoverage: CoverageStat
        get() = this@toServiceStateStat.dataCoverage.toCoverageStat()
    override val dataRadioTechnology: RadioStat
        get() = this@toServiceStateStat.dataRadioTechnology.toRadioStat()
    override val voiceCoverage: CoverageStat
        get() = this@toServiceStateStat.voiceCoverage.toCoverageStat()
    override val voiceRadioTechnology: RadioStat
        get() = this@toServiceStateStat.voiceRadioTechnology.toRadioStat()

    override fun toString(): String {
        return "ServiceStateStat -> " +
                            "Channel: ${ channel }\n" +
                            "- VOICE: ${ voiceRadioTechnology.readableName } ${voiceCoverage.readableName}\n" +
                            "- DATA: ${ dataRadioTechnology.readableName } ${dataCoverage.readableName}"
    }

}
