package com.zalrobex.permissions.model

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import com.zalrobex.utils.logger.Logger

class UsageStatsPermission(val context: Context) {

    /**
     * Is usage stats available, only for API 21+ with the access settings
     */
    private fun isUsageStatsAvailable(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isUsageAccessActivityPresent()

    /**
     * Checks if the activity "android.settings.USAGE_ACCESS_SETTINGS" is present or not
     */
    private fun isUsageAccessActivityPresent(): Boolean =
        Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
            .resolveActivity(context.packageManager) != null

    /**
     * Gets uid and PackageName for a given Context and uses AppOpsManager to check permission
     */
    private fun isAppOpAllowed(): Boolean {
        val packageManager = context.packageManager

        val applicationInfo =
            packageManager.getApplicationInfo(context.packageName, 0)

        val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return appOpsManager.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            applicationInfo.uid,
            applicationInfo.packageName
        ) == AppOpsManager.MODE_ALLOWED
    }

    /**
     * Checks whether usage access is available and allowed for this app
     */
    fun isGranted(): Boolean {
        if (isUsageStatsAvailable()) {
            try {
                return isAppOpAllowed()
            } catch (e: PackageManager.NameNotFoundException) {
                Logger.error(e, "Error trying to get if permission is granted")
            } catch (e: Exception) {
                Logger.error(e, "Error trying to get if permission is granted. Better if you don't see me")
            }
        }

        return false
    }
}
