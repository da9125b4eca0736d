/*
 * Declares a source of per-app usage records returned as a map with Int keys; the type parameter
 * is covariant, so any subtype source fits.
 */
package com.zalrobex.weplansdk

interface AppUsageSource<out APP_USAGE: AppUsageSource.AppUsage> {
    fun getAppUsages(): Map<Int, APP_USAGE>

    /**
     * Usage data of a single app.
     */
    interface AppUsage {
        val id: Int
        val usageTime: Long
        val launches: Int
        val appName: String
        val bytesIn: Long
        val bytesOut: Long
        val packageName: String
    }
}
