/*
 * Caches the latest voice coverage state, radio coverage type and update time for one telephony
 * subscription, fed by a PhoneStateListener once startMonitoring registers it. The lazily built
 * TelephonyManager is scoped to the requested subscription, or to the default data subscription
 * when none is given. Before startMonitoring is called, and again after stopMonitoring, the
 * getters report unknown coverage. After construction, the three cached fields are written only by
 * the listener callback and by stopMonitoring.
 */
package com.zalrobex.sdk.core.stats.event

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.weplansdk.CellCoverageInfo
import com.zalrobex.weplansdk.CoverageState
import com.zalrobex.weplansdk.CoverageType
import com.zalrobex.weplansdk.toCellSignal

class TelephonyManagerTelephonyRepositoryServiceStateDetector(context: Context, val subscriptionId: Int?) {

    // Without a subscription id, the default data subscription is used
    private val telephonyManager: TelephonyManager by lazy {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var subTm: TelephonyManager? = null
        if (subscriptionId != null) {
            // A negative id, or any id before Nougat, falls back to the unscoped manager; for
            // example subscriptionId = -1 yields tm itself rather than the default data
            // subscription's manager.
            if (subscriptionId >= 0 && OSVersionUtils.isGreaterOrEqualThanNougat()) {
                subTm = tm.createForSubscriptionId(subscriptionId)
            } else {
                subTm = tm
            }
        }
        subTm
            ?: if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
                tm.createForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId())
            } else {
                tm
            }
    }

    /**
     * Each service-state change is converted to CellCoverageInfo and overwrites all three cached
     * values together, stamping the time of the update.
     */
    private val listener = ServiceStateListener {
        latestCoverageService = it.voiceCoverageStatus
        latestCellCoverage = it.voiceRadioTechnology.networkType.coverage
        latestDate = WeplanDateUtils.now()
    }

    private var latestCoverageService = CoverageState.COVERAGE_UNKNOWN
    private var latestCellCoverage = CoverageType.COVERAGE_UNKNOWN
    private var latestDate = WeplanDateUtils.now()

    fun hasCoverage() = hasCoverage(latestCoverageService)

    /**
     * The match is exhaustive over CoverageState: only COVERAGE_ON counts as coverage, while
     * limited, off, SIM-unavailable, null and unknown all count as none.
     */
    private fun hasCoverage(coverageState: CoverageState): Boolean = when (coverageState) {
        CoverageState.COVERAGE_ON -> true
        CoverageState.COVERAGE_SIM_UNAVAILABLE -> false
        CoverageState.COVERAGE_UNKNOWN -> false
        CoverageState.COVERAGE_OFF -> false
        CoverageState.COVERAGE_NULL -> false
        CoverageState.COVERAGE_LIMITED -> false
    }

    fun getCellCoverageValue() = latestCellCoverage.type

    /**
     * Becomes true once more than 1000 ms have passed since the last update; with the last update
     * at t, it is false at t+500 ms and true at t+1500 ms.
     */
    fun hasTimeMargin() = latestDate.plusMillis(1000).isBeforeNow()

    fun startMonitoring() = telephonyManager.listen(listener, PhoneStateListener.LISTEN_SERVICE_STATE)

    /**
     * Unregisters by passing LISTEN_NONE for the same listener, then resets the cache so old
     * values are not reported after monitoring stops.
     */
    fun stopMonitoring() {
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE)
        latestCoverageService = CoverageState.COVERAGE_UNKNOWN
        latestCellCoverage = CoverageType.COVERAGE_UNKNOWN
        latestDate = WeplanDate(0)
    }

    private class ServiceStateListener(private
    val callback: (CellCoverageInfo) -> Unit) : PhoneStateListener() {

        /**
         * A null ServiceState is ignored and leaves the cached values unchanged.
         */
        override fun onServiceStateChanged(serviceState: ServiceState?) {
            serviceState?.let {
                callback(it.toCellSignal())
            }
        }

    }

}
