/*
 * Supplies defaults for a periodic source of CellAppUsage records: hourly aggregation, the app
 * usage event type and a fixed sync policy, which implementers inherit unless they override them.
 */
package com.zalrobex.weplansdk

interface DatableSource : PeriodicDataSource<CellAppUsage, ProviderNetworkRange> {

    override fun getPolicy(): AggregationPolicy = AggregationPolicy.HourlyAggregationPolicy
    override fun getDao(): SdkEventType2<CellAppUsage, ProviderNetworkRange> = SdkEventType2.AppUsageEventType
    override fun getConfig(): SyncPolicy = DefaultDatableSettings

    /**
     * Each getter returns a constant, so these limits and timings never change at runtime.
     */
    object DefaultDatableSettings : SyncPolicy {
        override val itemLimit: Int
            get() = 1000
        override val collectionLimit: Int
            get() = 5
        override val timeNetwork: Long
            get() = 86400000L
        override val timeWifi: Long
            get() = 21600000L
        override val serializationMethod: BatchFormat
            get() = BatchFormat.AsArrayEvents
    }
}
