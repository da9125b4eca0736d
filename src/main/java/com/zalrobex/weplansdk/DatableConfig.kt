/*
 * Supplies defaults for a periodic source of cell snapshots with app usage: its event type, daily
 * aggregation and a fixed sync policy.
 */
package com.zalrobex.weplansdk

interface DatableConfig : PeriodicDataSource<CellSnapshotWithAppUsage, CellNeighbourSource> {

    override fun getDao(): SdkEventType2<CellSnapshotWithAppUsage, CellNeighbourSource> =
        SdkEventType2.AppCellTrafficEventType

    override fun getPolicy(): AggregationPolicy =
        AggregationPolicy.DailyAggregationPolicy

    override fun getConfig(): SyncPolicy = DefaultLimits

    private object DefaultLimits: SyncPolicy {
        /**
         * 24 hours in milliseconds (60 × 60 × 24 × 1000 = 86,400,000); timeNetwork below is twice
         * that, 172,800,000.
         */
        override val timeWifi: Long = 60L * 60L * 24L * 1000L
        override val timeNetwork: Long = 60L * 60L * 48L * 1000L
        override val itemLimit: Int = 1000
        override val collectionLimit: Int = 5
        override val serializationMethod: BatchFormat
            get() = BatchFormat.AsArrayEvents

    }

}
