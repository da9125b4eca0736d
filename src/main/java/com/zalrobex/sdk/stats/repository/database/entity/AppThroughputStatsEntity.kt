/*
 * Persistable app throughput record. bind copies the base throughput fields through the parent
 * class, then copies the app name and package into mutable backing fields, which the read-only
 * interface properties expose.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.throughput.AppThroughputStat

class AppThroughputStatsEntity : BaseThroughputStatsEntity<AppThroughputStat>(), 
    AppThroughputStat {

    /**
     * Empty until bind runs.
     */
    var localAppName: String = ""

    var localAppPackage: String = ""

    override val appName: String
        get() = localAppName

    override val packageName: String
        get() = localAppPackage

    override fun bind(data: AppThroughputStat) {
        super.bind(data)
        localAppName = data.appName
        localAppPackage = data.packageName
    }

    object Field {
        const val APP_NAME = "app_name"
        const val APP_PACKAGE = "app_package"
    }
}
