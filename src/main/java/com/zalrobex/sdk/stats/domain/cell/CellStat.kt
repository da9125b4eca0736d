/*
 * Pairs a cell's identity with its signal reading and tags the pair with a radio type. The
 * companion factory picks the typed subclass when identity and signal belong to the same
 * technology. It wraps an identity that has no signal in NoSignalCellStat and returns the
 * UnknownCellStat singleton for any other mix. Cells without a real signal share FakeSignalStat,
 * whose fields all hold Int.MAX_VALUE, so the serializer can test for it by reference.
 */
package com.zalrobex.sdk.stats.domain.cell

import com.zalrobex.sdk.stats.domain.cell.identity.CellCdmaIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellGsmIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellLteIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellNrIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellNrSignalStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellWcdmaIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellCdmaSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellGsmSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellLteSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellWcdmaSignalStat

/**
 * The private constructor lets only the nested subclasses below extend this class.
 */
sealed class CellStat<IDENTITY: CellIdentityStat, SIGNAL: CellSignalStat> private constructor(
    val identity: IDENTITY, val signal: SIGNAL) {

    abstract fun getType(): CellTypeStat
    fun isIdentified() : Boolean {
        // A cell id equal to Int.MAX_VALUE widened to Long, or to Long.MAX_VALUE, counts as
        // unidentified; 2147483647 gives false, while any other value, including 0 or a negative
        // id, gives true.
        return !(identity.cellId == Int.MAX_VALUE.toLong() ||  identity.cellId == Long.MAX_VALUE)
    }
    class NrCellStat(identity: CellNrIdentityStat, signal: CellNrSignalStat) : CellStat<CellNrIdentityStat, CellNrSignalStat>(identity, signal) {
        override fun getType(): CellTypeStat = CellTypeStat.NR
    }
    class LteCellStat(identity: CellLteIdentityStat, signal: CellLteSignalStat) : CellStat<CellLteIdentityStat, CellLteSignalStat>(identity, signal) {
        override fun getType(): CellTypeStat = CellTypeStat.LTE
    }
    class WcdmaCellStat(identity: CellWcdmaIdentityStat, signal: CellWcdmaSignalStat) : CellStat<CellWcdmaIdentityStat, CellWcdmaSignalStat>(identity, signal) {
        override fun getType(): CellTypeStat = CellTypeStat.WCDMA
    }
    class GsmCellStat(identity: CellGsmIdentityStat, signal: CellGsmSignalStat) : CellStat<CellGsmIdentityStat, CellGsmSignalStat>(identity, signal) {
        override fun getType(): CellTypeStat = CellTypeStat.GSM
    }
    class CdmaCellStat(identity: CellCdmaIdentityStat, signal: CellCdmaSignalStat) : CellStat<CellCdmaIdentityStat, CellCdmaSignalStat>(identity, signal) {
        override fun getType(): CellTypeStat = CellTypeStat.CDMA
    }
    /**
     * The signal here is always FakeSignalStat, so getType infers the radio type from the identity
     * class alone.
     */
    class NoSignalCellStat(private val cellIdentity: CellIdentityStat) : CellStat<CellIdentityStat, CellSignalStat>(cellIdentity, FakeSignalStat) {
        override fun getType(): CellTypeStat {
            return when(cellIdentity) {
                is CellLteIdentityStat -> CellTypeStat.LTE
                is CellWcdmaIdentityStat -> CellTypeStat.WCDMA
                is CellGsmIdentityStat -> CellTypeStat.GSM
                is CellCdmaIdentityStat -> CellTypeStat.CDMA
                else -> CellTypeStat.UNKNOWN
            }
        }
    }
    /**
     * Singleton returned for every mismatched identity and signal pair, so all such results are
     * the same object and carry no real identity or signal.
     */
    object UnknownCellStat : CellStat<CellIdentityStat, CellSignalStat>(CellIdentityStat.FakeCellIdentity, FakeSignalStat) {
        override fun getType(): CellTypeStat = CellTypeStat.UNKNOWN
    }

    companion object {
        fun get(identity: CellIdentityStat, signal: CellSignalStat?): CellStat<CellIdentityStat, CellSignalStat> {
            // Each branch needs both checks to pass; an LTE identity with a GSM signal matches
            // none of them and, because the signal is not null, ends at UnknownCellStat. The type
            // parameters are invariant, so each typed subclass must be cast to the shared generic
            // form to return one type.
            return if(identity is CellNrIdentityStat && signal is CellNrSignalStat) {
                NrCellStat(identity, signal) as CellStat<CellIdentityStat, CellSignalStat>
            } else if(identity is CellLteIdentityStat && signal is CellLteSignalStat) {
                LteCellStat(identity, signal) as CellStat<CellIdentityStat, CellSignalStat>
            } else if(identity is CellWcdmaIdentityStat && signal is CellWcdmaSignalStat) {
                WcdmaCellStat(identity, signal) as CellStat<CellIdentityStat, CellSignalStat>
            } else if(identity is CellGsmIdentityStat && signal is CellGsmSignalStat) {
                GsmCellStat(identity, signal) as CellStat<CellIdentityStat, CellSignalStat>
            } else if(identity is CellCdmaIdentityStat && signal is CellCdmaSignalStat) {
                CdmaCellStat(identity, signal) as CellStat<CellIdentityStat, CellSignalStat>
            } else if(signal == null) {
                NoSignalCellStat(identity)
            } else UnknownCellStat
        }
    }

    /**
     * Placeholder signal shared by NoSignalCellStat and UnknownCellStat; CellStatSerializer omits
     * the signal key when it sees this object.
     */
    object FakeSignalStat : CellSignalStat {
        override val dbm: Int = Int.MAX_VALUE
        override val asuLevel: Int = Int.MAX_VALUE
        override val level: Int = Int.MAX_VALUE
    }
}
