/*
 * Supplies signal-strength range tables for each radio technology and picks the table that fits a
 * given signal. DefaultSignalThresholds builds each table from a fixed list of threshold values
 * through DbmRanges.fromThresholds inside a getter, so that call runs on every property read. It
 * hands both the unknown table and the per-signal lookup to SignalThresholdsDefaults, so any
 * CellSignalThresholds implementation can share the same selection rules. The lookup checks for
 * WCDMA signal data first, then the cell type, and otherwise falls back to a single range that
 * covers every Int.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.cell.data.settings.DbmRanges

interface CellSignalThresholds {

    val lteDbmRangeThresholds: DbmRanges
    val wcdmaRscpRangeThresholds: DbmRanges
    val wcdmaRssiRangeThresholds: DbmRanges
    val gsmDbmRangeThresholds: DbmRanges
    val nrDbmRangeThresholds: DbmRanges
    val cdmaDbmRangeThresholds: DbmRanges
    val wifiRssiRangeThresholds: DbmRanges

    val unknownDbmRangeThresholds: List<IntRange>

    fun getRangeBySignal(signal: CellSignal): List<IntRange>

    object DefaultSignalThresholds: CellSignalThresholds {
        override val lteDbmRangeThresholds: DbmRanges
            get() = DbmRanges.Companion.fromThresholds(listOf(-115, -105, -95, -85, -75))

        override val wcdmaRscpRangeThresholds: DbmRanges
            get() = DbmRanges.Companion.fromThresholds(listOf(-120, -115, -105, -95, -85, -70, -60, -50, -40, -24))

        // The RSSI table reuses the RSCP table, so with these defaults both WCDMA branches of the
        // lookup return the same ranges.
        override val wcdmaRssiRangeThresholds: DbmRanges
            get() = wcdmaRscpRangeThresholds

        override val gsmDbmRangeThresholds: DbmRanges
            get() = DbmRanges.Companion.fromThresholds(listOf(-113, -107, -103, -97, -89, -51))

        override val nrDbmRangeThresholds: DbmRanges
            get() = DbmRanges.Companion.fromThresholds(listOf(-115, -105, -95, -85, -75, -65))

        override val cdmaDbmRangeThresholds: DbmRanges
            get() = DbmRanges.Companion.fromThresholds(listOf(-160, 0))

        override val wifiRssiRangeThresholds: DbmRanges
            get() = DbmRanges.Companion.fromThresholds(listOf(-126, -70, -60, -50, 0))

        override val unknownDbmRangeThresholds: List<IntRange>
            get() = SignalThresholdsDefaults.unknownRangeThresholds(this)

        override fun getRangeBySignal(signal: CellSignal): List<IntRange> =
            SignalThresholdsDefaults.resolveRangeBySignal(this, signal)
    }

    object SignalThresholdsDefaults {
        /**
         * Order matters: the WcdmaSignalData check comes before any cellType check, so such a
         * signal never reaches the WCDMA cellType branch below.
         */
        fun resolveRangeBySignal(thresholds: CellSignalThresholds, signal: CellSignal): List<IntRange> =
            when {
                signal is WcdmaSignalData -> {
                    // Int.MAX_VALUE in rscp is treated as "no RSCP value". For example, rscp = -90
                    // selects the RSCP table, while rscp = Int.MAX_VALUE selects the RSSI table.
                    when(signal.rscp != Int.MAX_VALUE) {
                        true -> thresholds.wcdmaRscpRangeThresholds
                        else -> thresholds.wcdmaRssiRangeThresholds
                    }
                }
                signal.cellType == CellType.LTE -> {
                    thresholds.lteDbmRangeThresholds
                }
                signal.cellType == CellType.GSM -> {
                    thresholds.gsmDbmRangeThresholds
                }
                signal.cellType == CellType.NR -> {
                    thresholds.nrDbmRangeThresholds
                }
                signal.cellType == CellType.CDMA -> {
                    thresholds.cdmaDbmRangeThresholds
                }
                // This branch is reached only by signals whose cellType is WCDMA but which are not
                // WcdmaSignalData. It returns the same table as the else branch.
                signal.cellType == CellType.UNKNOWN || signal.cellType == CellType.WCDMA -> {
                    thresholds.unknownDbmRangeThresholds
                }
                else -> {
                    thresholds.unknownDbmRangeThresholds
                }
            }

        fun unknownRangeThresholds(thresholds: CellSignalThresholds): List<IntRange> {
            // A single range from Int.MIN_VALUE to Int.MAX_VALUE, so every reading falls into its
            // only bucket.
            return listOf(IntRange(Int.MIN_VALUE, Int.MAX_VALUE))
        }
    }
}
