/*
 * Receives service state callbacks and maps each through the provider's conversion. It writes and
 * publishes the result only when it differs from the provider's stored coverage, so repeated
 * states produce no events.
 */
package com.zalrobex.weplansdk

import android.telephony.PhoneStateListener
import android.telephony.ServiceState

internal class ServiceStateListener(private val coverageProvider: CoverageProvider) : PhoneStateListener() {
    override fun onServiceStateChanged(serviceState: ServiceState) {
        super.onServiceStateChanged(serviceState)
        val currentCoverage = with(coverageProvider) { serviceState.toCoverageState() }

        if (coverageProvider.coverage != currentCoverage) {
            coverageProvider.coverage = currentCoverage
            coverageProvider.updateCoverage(currentCoverage)
        }
    }
}
