/*
 * Contract for per-cell data sources keyed by timestamp and granularity: getCellData looks up a
 * record for a snapshot and subscription, createCellData builds one, and update passes a changed
 * record back.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface CellDataSource<CELL_DATA : CellDataSource.CellDataUpdatable> : DataSource<CELL_DATA> {

    fun getCellData(
        timestamp: Long,
        granularity: Int,
        cellSnapshot: CellTrafficSnapshot,
        sdkSubscription: SdkSubscription
    ): CELL_DATA?

    fun createCellData(
        cellSnapshot: CellTrafficSnapshot,
        dateTime: WeplanDate,
        granularity: Int,
        sdkSubscription: SdkSubscription
    ): CELL_DATA?

    fun update(cellData: CELL_DATA)

    interface CellDataUpdatable: CellInfoBase {
        // Lets an existing record absorb another traffic snapshot in place.
        fun updateCellData(
            cellSnapshot: CellTrafficSnapshot
        )
    }
}
