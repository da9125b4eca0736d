/*
 * Reports whether the app may read usage statistics. isAvailable() needs both a new enough OS and
 * a settings screen that can resolve usage access. isGranted() returns false when that check
 * fails; otherwise it asks AppOpsManager about the app's own uid and package, and turns any lookup
 * failure into a logged false.
 */
package com.zalrobex.mycoverage.ui.permission

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.PackageManager.NameNotFoundException
import android.provider.Settings
import com.zalrobex.mycoverage.commons.OSVersionUtils
import com.zalrobex.utils.logger.Logger

class UsageStatsPermission(
         val context: Context
) {
    @SuppressLint("NewApi")
    fun isAvailable(): Boolean {
        return OSVersionUtils.isGreaterOrEqualThanLollipop()
                && isUsageStatsActivityAvailable()
    }

    private fun isUsageStatsActivityAvailable(): Boolean {
        val usageStatsIntent = Intent(permissionActivityPath)

        // A null resolution means no activity on the device handles the usage-access settings
        // action.
        return usageStatsIntent.resolveActivity(context.packageManager) != null
    }

    fun isGranted(): Boolean {
        if (!isAvailable()){
            return false
        }

        return try{
            tryToKnowIfGranted()
        } catch(pmNotFoundException: NameNotFoundException) {
            Logger.Log.error(pmNotFoundException, "Error trying to get if permission is granted")
            false
        } catch (unexpectedError: Exception) {
            Logger.Log.error(unexpectedError, "Error trying to get if permission is granted. Better if you don't see me")
            false
        }
    }

    @SuppressLint("NewApi")
    private fun tryToKnowIfGranted(): Boolean{
        val aoManager: AppOpsManager
        val packageInfo: ApplicationInfo
        var mode = -1

        val packageManager: PackageManager = context.packageManager
        val packageName: String = context.packageName

        packageInfo = packageManager.getApplicationInfo(packageName, 0)

        aoManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // checkOpNoThrow reports a mode instead of throwing when the op is denied.
        mode = aoManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, packageInfo.uid, packageInfo.packageName)

        // Only MODE_ALLOWED counts; MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give false.
        return (mode == AppOpsManager.MODE_ALLOWED)
    }

    @get:SuppressLint("NewApi")
    val permissionActivityPath get() = Settings.ACTION_USAGE_ACCESS_SETTINGS
}
