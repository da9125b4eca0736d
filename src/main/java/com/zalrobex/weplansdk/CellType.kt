package com.zalrobex.weplansdk

import com.zalrobex.weplansdk.SignalIdentityPair.CellSignalPair
import com.zalrobex.weplansdk.SignalIdentityPair.SecondarySignalPair

/**
 * Radio technology of a cell. value is the code stored with the data (the same codes as
 * CellTypeStat), primary the identity and signal classes its JSON is read and written with.
 */
enum class CellType(
    val value: Int,
    val readableName: String,
    val coverageType: CoverageType,
    val primary: CellSignalPair<*, *>,
    val secondary: SecondarySignalPair<*, *>
) {
    UNKNOWN(-1, "Unknown", CoverageType.COVERAGE_UNKNOWN, CellSignalPair(CellIdentity2::class.java, CellSignal2::class.java), SecondarySignalPair(CellData::class.java, CellSignal::class.java)),
    CDMA(1, "CDMA", CoverageType.COVERAGE_2G, CellSignalPair(CdmaCellIdentity::class.java, CdmaSignalData::class.java), SecondarySignalPair(CellData::class.java, CellSignal::class.java)),
    GSM(2, "GSM", CoverageType.COVERAGE_2G, CellSignalPair(GsmCellIdentity::class.java, GsmSignalData::class.java), SecondarySignalPair(NeighbourCell::class.java, CellSignal3::class.java)),
    WCDMA(3, "WCDMA", CoverageType.COVERAGE_3G, CellSignalPair(WcdmaCellIdentity::class.java, WcdmaSignalData::class.java), SecondarySignalPair(SecondaryWcdmaCellIdentity::class.java, WcdmaSignal::class.java)),
    LTE(4, "LTE", CoverageType.COVERAGE_4G, CellSignalPair(LteCellIdentity::class.java, LteSignalData::class.java), SecondarySignalPair(LteCellInfo::class.java, LteSignal2::class.java)),
    NR(5, "NR", CoverageType.COVERAGE_5G, CellSignalPair(NrCellIdentity::class.java, NrSignalData::class.java), SecondarySignalPair(NeighbourCell2::class.java, NrCellSignal2::class.java));

    companion object {
        /** Codes with no entry give UNKNOWN. */
        fun fromValue(value: Int): CellType = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
