/*
 * Models a snapshot of cell service state: channel, data and voice coverage, data and voice radio
 * technology, and an optional cell identity. The nested Unknown object supplies fixed placeholder
 * values.
 */
package com.zalrobex.sdk.stats.domain.model

import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat

interface ServiceStateStat {
    val channel: Int
    val dataCoverage: CoverageStat
    val dataRadioTechnology: RadioStat
    val voiceCoverage: CoverageStat
    val voiceRadioTechnology: RadioStat
    val cellIdentity: CellIdentityStat?

    object Unknown: ServiceStateStat {
        // ServiceStateStatSerializer uses the same -1 when a channel key is missing. So a
        // deserialized state without a channel reports the same channel as Unknown.
        override val channel: Int
            get() = -1
        override val dataCoverage: CoverageStat
            get() = CoverageStat.COVERAGE_UNKNOWN
        override val dataRadioTechnology: RadioStat
            get() = RadioStat.RADIO_UNKNOWN
        override val voiceCoverage: CoverageStat
            get() = CoverageStat.COVERAGE_UNKNOWN
        override val voiceRadioTechnology: RadioStat
            get() = RadioStat.RADIO_UNKNOWN
        override val cellIdentity: CellIdentityStat?
            get() = null
    }
}
