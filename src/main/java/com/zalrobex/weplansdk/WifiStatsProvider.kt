/*
 * Supplies app stats filtered by category, either as a list or keyed by an int.
 */
package com.zalrobex.weplansdk

interface WifiStatsProvider : SyncDateProvider {
    fun getStats(types: List<AppInfo.AppCategory>): List<AppInfo>
    fun getStatsByType(types: List<AppInfo.AppCategory>): Map<Int, AppInfo>
}
