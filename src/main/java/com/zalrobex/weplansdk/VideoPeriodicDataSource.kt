/*
 * Periodic data source for video analysis events with overridable defaults: no aggregation, a
 * custom sync policy that serializes batches as event arrays, and the video event type as its DAO.
 */
package com.zalrobex.weplansdk

interface VideoPeriodicDataSource: PeriodicDataSource<VideoAnalysisSource, ExtendedDataSource>, LatestTestDateRepository {
    override fun getPolicy(): AggregationPolicy = AggregationPolicy.NoAggregationPolicy
    override fun getConfig(): SyncPolicy = SyncPolicy.CustomSyncPolicy(
        serializationMethod = BatchFormat.AsArrayEvents
    )

    override fun getDao(): SdkEventType2<VideoAnalysisSource, ExtendedDataSource> {
        return SdkEventType2.VideoEventType
    }


}
