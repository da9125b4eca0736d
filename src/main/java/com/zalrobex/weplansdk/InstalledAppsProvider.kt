/*
 * Lists installed applications and gives a name for any one of them.
 */
package com.zalrobex.weplansdk

import android.content.pm.ApplicationInfo

interface InstalledAppsProvider {
    fun getInstalledApps(): List<ApplicationInfo>

    fun getAppName(applicationInfo: ApplicationInfo): String
}
