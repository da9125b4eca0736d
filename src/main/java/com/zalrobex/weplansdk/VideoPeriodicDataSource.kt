package com.zalrobex.weplansdk

interface VideoPeriodicDataSource: PeriodicDataSource<VideoAnalysisSource, ExtendedDataSource>, LatestTestDateRepository {
    override fun getAggregationPolicy(): AggregationPolicy = AggregationPolicy.NoAggregationPolicy
    /**
     * Events are not aggregated and are batched as an array of events.
     */
    override fun getPolicy(): SyncPolicy = SyncPolicy.CustomSyncPolicy(
        batchFormat = BatchFormat.AsArrayEvents
    )

    override fun getEventType(): SdkEventType2<VideoAnalysisSource, ExtendedDataSource> {
        return SdkEventType2.VideoEventType
    }


}
