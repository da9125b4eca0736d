/*
 * Thin wrapper over PackageManager that lists installed applications with their meta-data bundles
 * included and turns an application's label into a plain String.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

internal class AppInfoSource(context: Context): InstalledAppsProvider {

    private val packageManager: PackageManager = context.packageManager

    override fun getInstalledApps(): List<ApplicationInfo> =
            packageManager.getInstalledApplications(PackageManager.GET_META_DATA)

    override fun getAppName(applicationInfo: ApplicationInfo): String =
            packageManager.getApplicationLabel(applicationInfo).toString()
}
