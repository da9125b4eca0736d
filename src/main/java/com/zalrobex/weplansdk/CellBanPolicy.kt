/*
 * Decides whether a cell location snapshot may be uploaded by finding the newest stored snapshot
 * with the same subscription, cell id and geohash inside the aggregation window that holds the
 * snapshot's date, then comparing that snapshot's time plus the ban time with now.
 */
package com.zalrobex.weplansdk

import android.content.Context

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell

/**
 * Allows the upload only when the configured cell ban time has passed since the latest snapshot of the same cell.
 */
class CellBanPolicy(
    context: Context,
    preferencesManager: PreferenceStorage,
    private val dataSource: LatestLocationCellRepository<CellProvider>
): KpiDataManagerBase.LocationCellKpiDataManager(context, preferencesManager), UploadPolicy {

    override fun shouldUpload(
        sdkSubscription: SdkSubscription,
        snapshot: CellLocationSnapshot,
        settings: CellScanSettings
    ): Boolean {
        val banTime = settings.cellBanTime.toInt()
        // A ban time of zero or less turns the check off, so every snapshot passes.
        if (banTime <= 0) return true

        // Snapshots without an SDK cell use the unknown cell id, so they are checked against one
        // another.
        val cellId = snapshot.cellSdk?.cellId ?: Cell.Unknown.cellId
        val startTime = getGenerationPolicy().getAggregationDate(snapshot.date).toLocalDate()
        val endTime = startTime.plusMinutes(getGenerationPolicy().getGranularityInMinutes())
        val latestCell = dataSource.getLatest(
            sdkSubscription = sdkSubscription,
            startMillis = startTime.millis,
            endMillis = endTime.millis,
            cellId = cellId,
            geohash = snapshot.geohash
        )

        // Example: with a ban time of 60000 ms and a latest match at 10:00:00, uploads are refused
        // until after 10:01:00; no match in the window also allows the upload.
        return latestCell?.date?.plusMillis(banTime)?.isBeforeNow() ?: true
    }
}
