/*
 * Deprecated app throughput record with the same shape as the current entity. bind copies the base
 * fields through the parent class, then copies the app name and package into backing fields that
 * the interface properties read.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.throughput.AppThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.LegacyAppThroughputStat

@Deprecated("See AppThroughputStatsEntity")
class LegacyAppThroughputStatsEntity: BaseThroughputStatsEntity<AppThroughputStat>(),
    LegacyAppThroughputStat {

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

    /**
     * Holds the same key strings as the Field object of the current entity.
     */
    object Field {
        const val APP_NAME = "app_name"
        const val APP_PACKAGE = "app_package"
    }
}
