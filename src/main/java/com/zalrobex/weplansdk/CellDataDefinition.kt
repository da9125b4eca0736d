/*
 * Sets the defaults for periodic cell-location data: hourly aggregation, uploads serialized as an
 * array of events, and storage under the LocationCellEventType DAO.
 */
package com.zalrobex.weplansdk

interface CellDataDefinition :
    PeriodicDataSource<CellLocationSnapshot, CellProvider>, UploadPolicy {

    override fun getPolicy(): AggregationPolicy =
        AggregationPolicy.HourlyAggregationPolicy

    override fun getConfig(): SyncPolicy = SyncPolicy.CustomSyncPolicy(
        serializationMethod = BatchFormat.AsArrayEvents
    )

    override fun getDao(): SdkEventType2<CellLocationSnapshot, CellProvider> = SdkEventType2.LocationCellEventType
}
