package com.zalrobex.weplansdk

/**
 * Periodic data source of ping results.
 */
interface PingDataSource : PeriodicDataSource<PingSubscriptionInfo, PingSubscription> {
    /**
     * Ping results are serialized as an array of events.
     */
    override fun getDefaultConfig(): SyncPolicy {
        return SyncPolicy.CustomSyncPolicy(
            serializationMethod = BatchFormat.AsArrayEvents
        )
    }

    override fun getDefaultStrategy(): KpiEventType<PingSubscriptionInfo, PingSubscription> {
        return KpiEventType.PingEventType
    }

    /**
     * No aggregation is applied to ping results.
     */
    override fun getDefaultState(): AggregationPolicy {
        return AggregationPolicy.NoAggregationPolicy
    }
}
