/*
 * Supplies fixed fallback values for CellSnapshot3 implementations: an empty cell list, zero, the
 * repository's default range and a null range. A registered-cell check defers to
 * SignalRangeConfig's data-subscription default.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell

interface CellSnapshot3 : SignalRangeConfig {

    object CellSnapshotDefaults {
        fun getEmptyCells(cellSnapshot: CellSnapshot3): List<Cell<CellIdentity2, CellSignal>> {
            return listOf()
        }

        fun getDefaultValue(cellSnapshot: CellSnapshot3): Int {
            return 0
        }

        fun getValidCellIdRange(cellSnapshot: CellSnapshot3): IntRange {
            return SignalRangeRepository.getDefaultRange()
        }

        fun getNullRange(cellSnapshot: CellSnapshot3): IntRange? {
            return null
        }

        /**
         * The result is true exactly when the snapshot is treated as the data subscription.
         */
        fun isRegisteredCell(cellSnapshot: CellSnapshot3): Boolean {
            return SignalRangeConfig.Defaults.isDataSubscription(cellSnapshot)

        }
    }
}
