package com.zalrobex.weplansdk

/**
 * Replaces the name and package of SYSTEM_SHELL and SYSTEM_RESERVED apps with fixed labels.
 * Everything else is delegated.
 */
internal class AppMarketShareWrapper(private val appMarketShare: AppInfo): AppInfo {
    /**
     * Computed once on first access, so later category changes in the wrapped app do not affect
     * the name.
     */
    private val lazyAppName = lazy {
        when(appMarketShare.getCategory()) {
            AppCategory.SYSTEM_SHELL -> "System Shell"
            AppCategory.SYSTEM_RESERVED -> "System Reserved"
            else -> appMarketShare.getAppName()
        }

    }
    private fun resolveAppName() = lazyAppName.value

    private val lazyPackageName = lazy {
        when(appMarketShare.getCategory()) {
            AppCategory.SYSTEM_SHELL -> "system.shell"
            AppCategory.SYSTEM_RESERVED -> "system.reserved"
            else -> appMarketShare.getPackageName()
        }

    }
    private fun resolvePackageName() = lazyPackageName.value

    override fun getCategory(): AppCategory = appMarketShare.getCategory()
    override fun getAppName(): String = resolveAppName()
    override fun getPackageName(): String = resolvePackageName()
    override fun getUid(): Int = appMarketShare.getUid()

}
