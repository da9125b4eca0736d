/*
 * Folds each battery snapshot into the stored record for its aggregation slot. The generation
 * policy maps the snapshot date to a slot date and granularity. An existing record for that slot
 * is looked up, or a new one is created. The record is then updated with the snapshot and saved.
 */
package com.zalrobex.weplansdk

internal class BatteryStatsCollector<BATTERY : BatteryStatusRepository.BatteryStatusListener>(private val batteryDataSource: BatteryStatusRepository<BATTERY>) :
    KpiDataManager<BatteryStatus, CellGranularitySource>(batteryDataSource), SdkConfigRepository {

    override fun onSnapshot(snapshot: BatteryStatus, sdkSubscription: SdkSubscription) {
        val date = getGenerationPolicy().getAggregationDate(snapshot.date).toLocalDate()
        val granularityInMinutes = getGenerationPolicy().getGranularityInMinutes()
        val batteryStatsData =
            batteryDataSource.getBatteryStatus(date.millis, granularityInMinutes, sdkSubscription)
        batteryDataSource.run {
            val currentData = batteryStatsData
                ?: batteryDataSource.createBatteryStatusData(date, granularityInMinutes, sdkSubscription)

            currentData.updateData(snapshot)
            update(currentData)
        }
    }

}
