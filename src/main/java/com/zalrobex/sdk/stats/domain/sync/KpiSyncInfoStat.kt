package com.zalrobex.sdk.stats.domain.sync

import com.zalrobex.utils.date.WeplanDate

/**
 * How many items of one KPI were synced, and when.
 */
interface KpiSyncInfoStat {
    val kpiStat: SdkKpiStat
    val count: Int
    val date: WeplanDate
}
