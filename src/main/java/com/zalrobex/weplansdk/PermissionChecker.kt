/*
 * Decides whether an SdkPermission is granted. Usage stats and apps usage are sent to their own
 * checks, and every other permission goes to the platform permission check using the permission's
 * value.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.permissions.model.MarketSharePermission
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.sdk.core.permissions.model.UsageStatsPermission
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

object PermissionChecker {
    private fun isGrantedByPlatform(permission: SdkPermission, context: Context): Boolean {
        return AndroidPermissionChecker.hasPermission(context, permission.value)
    }

    fun isGranted(context: Context, permission: SdkPermission): Boolean = when (permission) {
        // The usage stats check runs only on Lollipop or newer; on older versions this permission
        // is always reported as not granted.
        SdkPermission.USAGE_STATS -> {
            if (isLollipopOrNewer()) {
                UsageStatsPermission(context).isGranted()
            } else {
                false
            }
        }

        SdkPermission.APPS_USAGE -> {
            MarketSharePermission(context).isGranted()
        }

        else -> isGrantedByPlatform(permission, context)
    }

    private fun isLollipopOrNewer() = OSVersionUtils.isGreaterOrEqualThanLollipop()
}
