/*
 * Tracks the device's coverage state as an event source. startMonitoring resets the cached value
 * and registers a ServiceStateListener, which maps each service state change and stores and
 * publishes it only when it changes. getCurrentData reads the TelephonyManager's current service
 * state on Oreo or later when READ_PHONE_STATE is granted, and otherwise falls back to the cached
 * value. Subclasses supply the ServiceState mapping.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.TelephonyManager
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

internal abstract class CoverageProvider private constructor(private val context: Context) : AbstractEventSource<CoverageState>() {

    /**
     * Recomputed on every read, so a permission granted later takes effect without restarting
     * monitoring.
     */
    private val compatible: Boolean
        get() {
            return OSVersionUtils.isGreaterOrEqualThanOreo() &&
                    PermissionChecker.isGranted(context, SdkPermission.READ_PHONE_STATE)
        }

    private val telephonyManager: TelephonyManager by lazy {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
    }

    internal var coverage: CoverageState = CoverageState.COVERAGE_UNKNOWN

    private val phoneStateListener: ServiceStateListener by lazy {
        ServiceStateListener(this)
    }

    override val source: SdkEventType
        get() = SdkEventType.CoverageService
    
    override fun startMonitoring() {
        // Reset so that any known state in the first callback after registering counts as a change
        // and gets published.
        coverage = CoverageState.COVERAGE_UNKNOWN
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE)
    }

    override fun stopMonitoring() {
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
    }

    override fun getCurrentData(): CoverageState {
        return if (compatible) {
            telephonyManager?.serviceState?.toCoverageState() ?: coverage
        } else {
            coverage
        }
    }

    abstract fun ServiceState.toCoverageState(): CoverageState

    internal fun updateCoverage(coverageState: CoverageState) {
        publishStatus(coverageState)
    }

    internal class Default(context: Context): CoverageProvider(context) {
        override fun ServiceState.toCoverageState(): CoverageState {
            // Maps the raw ServiceState.state code through CoverageState.fromCode.
            return CoverageState.fromCode(state)
        }
    }
}
