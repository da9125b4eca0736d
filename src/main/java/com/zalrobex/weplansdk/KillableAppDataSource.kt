package com.zalrobex.weplansdk

/**
 * The user-installed apps that have a process running now; empty while canKill is false.
 */
internal class KillableAppDataSource(
    private val dataRepository: WifiStatsProvider,
    private val appProvider: ProcessProvider,
    private val appProviderReader: AppPackageProvider,
    private val canKill: () -> Boolean
) : ProcessListProvider {

    override fun get(): List<AppInfo> {
        if (!canKill()) {
            return emptyList()
        }
        val runningPackages = appProvider.get()
        return dataRepository.getStats(listOf(AppInfo.AppCategory.USER))
            .filter { it.packageName in runningPackages }
    }
}
