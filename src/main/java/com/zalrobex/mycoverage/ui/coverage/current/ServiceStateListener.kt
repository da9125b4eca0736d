package com.zalrobex.mycoverage.ui.coverage.current

import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.resources.repository.telephony.SdkPhoneListenerStat

/**
 * Hands the voice coverage of each service state to onCoverage; a coverage that is not on is also
 * handed to onNoCoverage.
 */
class ServiceStateListener(
    private val onCoverage: (CoverageStat) -> Unit,
    private val onNoCoverage: (CoverageStat) -> Unit
) : SdkPhoneListenerStat {

    override fun onServiceStateStat(serviceStateStat: ServiceStateStat) {
        val coverage = serviceStateStat.voiceCoverage
        onCoverage(coverage)
        if (!coverage.isOn) {
            onNoCoverage(coverage)
        }
    }
}
