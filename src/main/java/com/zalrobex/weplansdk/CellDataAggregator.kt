/*
 * Folds each cell traffic snapshot into a stored record for its aggregation date, granularity and
 * subscription, creating the record through cellDataSource when none is found. Snapshots with no
 * duration, bytes, foreground time or launches are dropped before any lookup. The settings and
 * signal-range calls pass straight through to cellDataSettingsRepository.
 */
package com.zalrobex.weplansdk

internal class CellDataAggregator<CELL_DATA: CellDataSource.CellDataUpdatable>(
    private val cellDataSource: CellDataSource<CELL_DATA>,
    private val cellDataSettingsRepository: SignalRangeRepository
) : KpiDataManager<CellTrafficSnapshot, CellInfoBase>(cellDataSource), DataSyncRepository, SignalRangeRepository {

    override fun onSnapshot(snapshot: CellTrafficSnapshot, sdkSubscription: SdkSubscription) {
        // An all-zero snapshot writes nothing, because it would only create or touch an empty
        // record.
        if (!hasTrafficData(snapshot)) return

        // The policy's aggregation date, reduced to a local date, and its granularity form the key
        // used both to look up and to create the record.
        val date = getGenerationPolicy().getAggregationDate(snapshot.date)
            .toLocalDate()
        val duration = getGenerationPolicy().getGranularityInMinutes()

        // A found record is updated with the snapshot in place before being saved below.
        val savedRecord = cellDataSource.getCellData(date.millis, duration, snapshot, sdkSubscription)
            ?.apply { updateCellData(snapshot) }

        // With no saved record, a new one is built from the snapshot. createCellData may return
        // null, and then nothing is saved.
        val cellData = savedRecord
            ?: cellDataSource.createCellData(
                cellSnapshot = snapshot,
                dateTime = date,
                granularity = duration,
                sdkSubscription = sdkSubscription
            )

        cellData?.let { cellDataSource.update(it) }
    }

    override fun getSettings(): CellSignalThresholds {
        return cellDataSettingsRepository.getSettings()
    }

    override fun getRangeByWifiRssi(wifiRssi: Int): IntRange {
        return cellDataSettingsRepository.getRangeByWifiRssi(wifiRssi)
    }

    override fun getRangeByCell(cell: CellSnapshot): IntRange {
        return cellDataSettingsRepository.getRangeByCell(cell)
    }

    private fun hasTrafficData(snapshot: CellTrafficSnapshot): Boolean {
        return snapshot.getDurationInMillis() > 0
            || snapshot.bytesIn > 0
            || snapshot.bytesOut > 0
            || snapshot.getAppHostForegroundDurationInMillis() > 0
            || snapshot.getAppHostLaunches() > 0
    }

    override fun setSettings(settings: CellSignalThresholds) {
        return cellDataSettingsRepository.setSettings(settings)
    }
}
