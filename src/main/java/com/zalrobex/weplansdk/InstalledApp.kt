/*
 * Adapts a raw, possibly null app name and package name into AppInfo, turning null into an empty
 * string on each read.
 */
package com.zalrobex.weplansdk

class InstalledApp(
    private val rawAppName: String?,
    private val rawPackageName: String?,
    override val uid: Int,
    installType: AppInfo.AppCategory
) : AppInfo {

    override val category: AppInfo.AppCategory = installType

    override val appName: String
        get() = rawAppName.orEmpty()

    override val packageName: String
        get() = rawPackageName.orEmpty()

}
