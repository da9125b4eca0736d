package com.zalrobex.weplansdk

/**
 * By default, events are sent as an array batch with no aggregation, typed as PhoneEventType.
 */
interface ScanRepository: PeriodicDataSource<CallSummary, PhoneEvent> {

    override fun defaultSettings(): SyncPolicy {
        return SyncPolicy.CustomSyncPolicy(
            batchFormat = BatchFormat.AsArrayEvents
        )
    }

    override fun defaultConfig(): AggregationPolicy {
        return AggregationPolicy.NoAggregationPolicy
    }

    override fun defaultScanConfig(): SdkEventType2<CallSummary, PhoneEvent> {
        return SdkEventType2.PhoneEventType
    }
}
