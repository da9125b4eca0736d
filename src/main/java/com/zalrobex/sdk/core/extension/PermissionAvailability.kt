/*
 * Wraps a Context and reports which runtime permissions the app currently holds, each through
 * AndroidPermissionChecker.hasPermission. Permissions that exist only on newer Android releases
 * are reported as held on older ones, so callers can test them without their own version checks.
 */
package com.zalrobex.sdk.core.extension

import android.Manifest
import android.content.Context
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.weplansdk.AndroidPermissionChecker

class PermissionAvailability(private val context: Context) {

    fun ofFineLocation(): Boolean {
        return AndroidPermissionChecker.hasPermission(
            this.context,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    fun ofCoarseLocation(): Boolean {
        return AndroidPermissionChecker.hasPermission(
            this.context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    /**
     * POST_NOTIFICATIONS is checked only from T (API 33); earlier releases return true.
     */
    fun ofPostingShowNotifications(): Boolean {
        return when {
            OSVersionUtils.isGreaterOrEqualThanT() -> {
                AndroidPermissionChecker.hasPermission(
                    this.context,
                    Manifest.permission.POST_NOTIFICATIONS
                )
            }
            else -> true
        }
    }

    fun ofReadPhoneState(): Boolean {
        return AndroidPermissionChecker.hasPermission(
            this.context,
            Manifest.permission.READ_PHONE_STATE
        )
    }

    /**
     * Either grant is enough; coarse is tested first, so fine is queried only when coarse is
     * missing.
     */
    fun ofLocation(): Boolean {
        return this.ofCoarseLocation() || this.ofFineLocation()
    }

    /**
     * Background location is checked from Q (API 29); below Q it returns true.
     */
    fun ofBackgroundLocation(): Boolean {
        return when {
            OSVersionUtils.isGreaterOrEqualThanQ() -> AndroidPermissionChecker.hasPermission(
                this.context,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
            else -> true
        }
    }
}
