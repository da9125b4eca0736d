package com.zalrobex.sdk.core.repository.kpi.cell.data

import com.zalrobex.sdk.core.domain.controller.kpi.cell.data.settings.DbmRanges
import com.zalrobex.weplansdk.CellSignal
import com.zalrobex.weplansdk.CellSignalThresholds
import com.zalrobex.weplansdk.PreferenceStorage
import com.zalrobex.weplansdk.SignalRangeRepository

private const val CELL_DATA_SIGNAL_THRESHOLDS = "CellDataSignalThresholds"

/**
 * Keeps the cell data signal thresholds in preferences: one comma-separated threshold list per
 * technology (LTE, WCDMA RSCP, WCDMA RSSI, GSM, NR, CDMA, Wi-Fi RSSI), the lists joined by ';'.
 * A missing value reads as the default thresholds.
 */
class PreferencesManagerCellDataSettingsRepository(
    private val preferencesManager: PreferenceStorage
) : SignalRangeRepository {

    /**
     * Once set or read, this instance never reads the preference again.
     */
    private var cachedSettings: CellSignalThresholds? = null

    override fun setSettings(settings: CellSignalThresholds) {
        val stored = with(settings) {
            listOf(
                lteDbmRangeThresholds, wcdmaRscpRangeThresholds, wcdmaRssiRangeThresholds, gsmDbmRangeThresholds,
                nrDbmRangeThresholds, cdmaDbmRangeThresholds, wifiRssiRangeThresholds
            )
        }.joinToString(";") { ranges -> ranges.toThresholds().joinToString(",") }
        preferencesManager.saveStringPreference(CELL_DATA_SIGNAL_THRESHOLDS, stored)
        cachedSettings = settings
    }

    override fun getSettings(): CellSignalThresholds =
        cachedSettings ?: readSettings().also { cachedSettings = it }

    private fun readSettings(): CellSignalThresholds {
        val stored = preferencesManager.getStringPreference(CELL_DATA_SIGNAL_THRESHOLDS, "")
        // An empty string means nothing was ever saved.
        if (stored.isEmpty()) return CellSignalThresholds.DefaultSignalThresholds
        // Kotlin's split keeps empty pieces, so an empty technology still takes its slot, and the
        // filter turns it into an empty threshold list. A non-numeric piece fails in toInt.
        val ranges = stored.split(";").map { list ->
            DbmRanges.fromThresholds(list.split(",").filter { it.isNotEmpty() }.map { it.toInt() })
        }
        // Fixed positions in save order. A stored string with fewer than seven ';'-separated parts
        // fails here.
        return StoredSignalThresholds(ranges[0], ranges[1], ranges[2], ranges[3], ranges[4], ranges[5], ranges[6])
    }

    /**
     * The thresholds are the starts of every range but the first, the inverse of fromThresholds.
     */
    private fun DbmRanges.toThresholds(): List<Int> = drop(1).map { it.first }

    private class StoredSignalThresholds(
        override val lteDbmRangeThresholds: DbmRanges,
        override val wcdmaRscpRangeThresholds: DbmRanges,
        override val wcdmaRssiRangeThresholds: DbmRanges,
        override val gsmDbmRangeThresholds: DbmRanges,
        override val nrDbmRangeThresholds: DbmRanges,
        override val cdmaDbmRangeThresholds: DbmRanges,
        override val wifiRssiRangeThresholds: DbmRanges
    ) : CellSignalThresholds {
        /**
         * Computed on each access from the stored ranges by SignalThresholdsDefaults, not
         * persisted.
         */
        override val unknownDbmRangeThresholds: List<IntRange>
            get() = CellSignalThresholds.SignalThresholdsDefaults.unknownRangeThresholds(this)

        override fun getRangeBySignal(signal: CellSignal): List<IntRange> =
            CellSignalThresholds.SignalThresholdsDefaults.resolveRangeBySignal(this, signal)
    }
}
