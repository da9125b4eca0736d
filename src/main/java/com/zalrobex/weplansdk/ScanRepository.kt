/*
 * Default settings for a periodic source of CallSummary events over DateRange2: array batch
 * serialization, no aggregation, and the phone event type.
 */
package com.zalrobex.weplansdk

interface ScanRepository: PeriodicDataSource<CallSummary, DateRange2> {

    override fun getConfig(): SyncPolicy {
        return SyncPolicy.CustomSyncPolicy(
            serializationMethod = BatchFormat.AsArrayEvents
        )
    }

    override fun getPolicy(): AggregationPolicy {
        return AggregationPolicy.NoAggregationPolicy
    }

    override fun getDao(): SdkEventType2<CallSummary, DateRange2> {
        return SdkEventType2.PhoneEventType
    }
}
