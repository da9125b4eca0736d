package com.zalrobex.weplansdk

import android.content.Context
import android.content.pm.PackageManager
import com.zalrobex.utils.logger.Logger

/**
 * Utility class to get app information.
 */
object AppInfo2 {

    /**
     * Returns the app package name.
     */
    fun getPackageName(context: Context): String {
        // Name of the package this context belongs to.
        return context.packageName
    }

    /**
     * Returns the app version code.
     */
    fun getAppVersionCode(context: Context): Int {
        // Reads the version code from the package's own info; a missing package is logged and
        // yields 0.
        val appVersion = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.error(e, "Error getAppVersion")
            0
        }

        Logger.debug("getAppVersion: %s", appVersion)
        return appVersion
    }

    /**
     * Returns the app version name.
     */
    fun getAppVersionName(context: Context): String {
        val versionName = try {
            // A missing package is logged and replaced by a blank name instead of throwing; so is a
            // manifest without a version name.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.error(e, "Error getAppVersionName")
            ""
        }

        Logger.debug("getAppVersionName: %s", versionName)
        return versionName
    }

}
