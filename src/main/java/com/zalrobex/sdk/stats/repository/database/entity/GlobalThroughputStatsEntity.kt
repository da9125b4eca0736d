/*
 * Throughput entity that adds the foreground app's package name to what BaseThroughputStatsEntity
 * stores; bind runs the base bind first, then copies the name.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStat

class GlobalThroughputStatsEntity : BaseThroughputStatsEntity<GlobalThroughputStat>(),
    GlobalThroughputStat {

    var rawPackageName: String = "com.unknown"

    override val foregroundPackageName: String
        get() = rawPackageName


    override fun bind(data: GlobalThroughputStat) {
        super.bind(data)
        rawPackageName = data.foregroundPackageName
    }

    object Field {
        const val PACKAGE_NAME = "foreground_package_name"
    }
}
