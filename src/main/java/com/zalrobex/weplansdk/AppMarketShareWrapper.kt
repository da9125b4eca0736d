/*
 * Wraps another AppInfo and replaces the app name and package name of shell and reserved system
 * entries with fixed labels. Category and uid pass straight through from the wrapped object, as do
 * names for every other category. Each replacement is computed once, from the wrapped category, on
 * first read.
 */
package com.zalrobex.weplansdk

internal class AppMarketShareWrapper(private val appMarketShare: AppInfo): AppInfo {
    /**
     * The lazy caches its first result, so a later change in the wrapped object's category or name
     * is not seen here.
     */
    private val lazyAppName = lazy {
        when(appMarketShare.category) {
            AppInfo.AppCategory.SYSTEM_SHELL -> "System Shell"
            AppInfo.AppCategory.SYSTEM_RESERVED -> "System Reserved"
            else -> appMarketShare.appName
        }

    }
    private fun resolveAppName() = lazyAppName.value

    private val lazyPackageName = lazy {
        when(appMarketShare.category) {
            AppInfo.AppCategory.SYSTEM_SHELL -> "system.shell"
            AppInfo.AppCategory.SYSTEM_RESERVED -> "system.reserved"
            else -> appMarketShare.packageName
        }

    }
    private fun resolvePackageName() = lazyPackageName.value

    override val category: AppInfo.AppCategory get() = appMarketShare.category
    override val appName: String get() = resolveAppName()
    override val packageName: String get() = resolvePackageName()
    override val uid: Int get() = appMarketShare.uid

}
