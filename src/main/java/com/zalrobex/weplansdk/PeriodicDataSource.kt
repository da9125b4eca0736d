/*
 * Provides defaults for data sources that aggregate snapshots over time. getData, sync gating and
 * event dating all take their granularity and buckets from getGenerationPolicy.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface PeriodicDataSource<SNAPSHOT: Any, DATA: SdkInfo2>:
    SnapshotListener2<SNAPSHOT>,
    DataRepository<DATA>,
    DatableDateSource {

    override fun getData(): List<DATA> {
            // Reads everything up to one granularity before now. For example, with a granularity
            // of 60 at 10:30, the range ends at 9:30.
            val endMillis = WeplanDateUtils.now().minusMinutes(getGenerationPolicy().getGranularityInMinutes()).millis
            return getDataBetween(0, endMillis)
        }
    fun getPolicy(): AggregationPolicy
    fun getConfig(): SyncPolicy
    /**
     * Sync is allowed once nextSyncDate plus one granularity lies in the past.
     */
    override fun isSyncEnabled(): Boolean {
        return nextSyncDate.plusMinutes(
            getGenerationPolicy().getGranularityInMinutes()
        ).isBeforeNow()
    }
    override fun getDao(): SdkEventType2<SNAPSHOT, DATA>

    /**
     * Buckets the event date with the aggregation policy, then reduces it to a local date.
     */
    override fun getDate2(datableInfo: GeoReferencedEvent): WeplanDate {
        return getGenerationPolicy().getAggregationDate(datableInfo.date).toLocalDate()
    }
}
