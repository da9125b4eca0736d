/*
 * Builds a TelephonyRepositoryStat for one subscription by wrapping a service-state detector in a
 * private CellStatusInfo adapter and passing it to StatTelephonyRepository. Each CellStatusInfo
 * query reads the detector's cached values at call time, so the answers follow whatever the
 * detector's listener last recorded.
 */
package com.zalrobex.sdk.core.stats.event

import android.content.Context
import com.zalrobex.sdk.stats.resources.repository.telephony.TelephonyRepositoryStat
import com.zalrobex.weplansdk.CellIdentity2
import com.zalrobex.weplansdk.CellStatusInfo
import com.zalrobex.weplansdk.CoverageType
import com.zalrobex.weplansdk.StatTelephonyRepository

object StatsTelephonyRepositoryProvider {

    fun get(context: Context, subscriptionId: Int): TelephonyRepositoryStat {
        return get(
            context,
            TelephonyManagerTelephonyRepositoryServiceStateDetector(context, subscriptionId)
        )
    }

    /**
     * Takes an existing detector, so the caller can keep a reference to it and call
     * startMonitoring or stopMonitoring itself.
     */
    fun get(
        context: Context,
        serviceDetector: TelephonyManagerTelephonyRepositoryServiceStateDetector
    ): TelephonyRepositoryStat {
        return StatTelephonyRepository(context, ServiceStateRepository(serviceDetector))
    }

    private class ServiceStateRepository(
        private val serviceDetector: TelephonyManagerTelephonyRepositoryServiceStateDetector
    ) : CellStatusInfo {

        /**
         * Data counts as available only when the last recorded voice coverage state was
         * COVERAGE_ON.
         */
        override fun isDataAvailable(): Boolean = serviceDetector.hasCoverage()
        override fun isRegistered(): Boolean = serviceDetector.hasTimeMargin()
        override fun getCellCoverage(): CoverageType = CoverageType.fromType(serviceDetector.getCellCoverageValue())
        override fun getSubscriptionId(): Int? = serviceDetector.subscriptionId
        /**
         * This adapter never supplies a cell identity; only coverage, timing and the subscription
         * id come from the detector.
         */
        override fun getCellIdentity(): CellIdentity2? = null
    }
}
