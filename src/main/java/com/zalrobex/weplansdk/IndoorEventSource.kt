/*
 * Periodic mobility-window source preset to no aggregation, custom sync that serializes batches as
 * event arrays, and the location event type.
 */
package com.zalrobex.weplansdk

interface IndoorEventSource : PeriodicDataSource<MobilityWindow, IdentifiableEntity2>, SpeedTestSettingsHolder {
    override fun getPolicy(): AggregationPolicy = AggregationPolicy.NoAggregationPolicy

    override fun getConfig(): SyncPolicy = SyncPolicy.CustomSyncPolicy(serializationMethod = BatchFormat.AsArrayEvents)

    override fun getDao(): SdkEventType2<MobilityWindow, IdentifiableEntity2> = SdkEventType2.LocationEventType
}
