/*
 * Checks usage access, which the user grants in system settings and the app reads through
 * AppOpsManager rather than a runtime permission check. isAvailable needs Lollipop or later and an
 * activity that handles the usage access intent. isGranted requires availability first, then
 * queries the app op for this package's uid, and turns any exception into false after logging it.
 */
package com.zalrobex.sdk.core.permissions.model

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger

class UsageStatsPermission(val context: Context) : PermissionChecker {

    override fun getPermissionActivityPath(): String {
        return Settings.ACTION_USAGE_ACCESS_SETTINGS
    }

    override fun isAvailable(): Boolean {
        // Without an activity that handles the usage access settings intent, the user has no
        // screen to grant access, so the permission is reported as unavailable.
        return OSVersionUtils.isGreaterOrEqualThanLollipop() && isUsageAccessSettingsAvailable()
    }

    override fun isGranted(): Boolean {
        // The && short-circuits, so app ops are never queried when the permission is unavailable.
        return isAvailable() && try {
            isGrantedByAppOps()
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.error(throwable = e, message = "Error trying to get if permission is granted")
            false
        } catch (e: Exception) {
            Logger.error(throwable = e, message = "Error trying to get if permission is granted. Better if you don't see me")
            false
        }
    }

    private fun isUsageAccessSettingsAvailable(): Boolean {
        return Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).resolveActivity(context.packageManager) != null
    }

    private fun isGrantedByAppOps(): Boolean {
        // Looks up this app's own package to get its uid; an unknown package throws
        // NameNotFoundException, which isGranted catches.
        val applicationInfo = context.packageManager.getApplicationInfo(
            context.packageName,
            0
        )
        val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Only MODE_ALLOWED counts as granted, so MODE_DEFAULT, MODE_IGNORED or MODE_ERRORED all
        // read as not granted.
        return appOpsManager.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            applicationInfo.uid,
            applicationInfo.packageName
        ) == AppOpsManager.MODE_ALLOWED
    }
}
