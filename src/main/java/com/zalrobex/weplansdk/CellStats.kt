/*
 * Adapts the SDK's cell identity, signal, environment and snapshot models to the stats-domain
 * interfaces, and summarizes lists of LevelRange values. The public extension functions pick a
 * private per-technology adapter by runtime type. Each adapter is an anonymous object whose
 * getters read the wrapped source object on every access instead of copying its values.
 * Unrecognized subtypes, and a missing identity or signal, fall back to
 * CellIdentityStat.FakeCellIdentity or UnknownCellSignal, so conversion never throws for an
 * unknown technology. CellStats derives count, average, extremes and a geometric mean from
 * whatever getCells returns, calling it again for each statistic.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.stats.domain.cell.CellEnvironmentStat
import com.zalrobex.sdk.stats.domain.cell.CellStat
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
import kotlin.math.max
import org.nield.kotlinstatistics.geometricMean

/**
 * The adapter is chosen by the first matching `is` branch. Any other CellIdentity2 subtype becomes
 * the shared FakeCellIdentity rather than raising an error.
 */
fun CellIdentity2.toCellIdentityStat(): CellIdentityStat {
    return when(this) {
        is NrCellIdentity -> toNrIdentityStat(this)
        is LteCellIdentity -> toLteIdentityStat(this)
        is WcdmaCellIdentity -> toWcdmaIdentityStat(this)
        is GsmCellIdentity -> toGsmIdentityStat(this)
        is CdmaCellIdentity -> toCdmaIdentityStat(this)
        else -> CellIdentityStat.FakeCellIdentity
    }
}


/**
 * This mirrors toCellIdentityStat for signals: the first matching branch picks the adapter, and
 * any unlisted CellSignal subtype becomes UnknownCellSignal.
 */
fun CellSignal.toCellSignalStat(): CellSignalStat {
    return when(this) {
        is NrSignalData -> toNrSignalStat(this)
        is LteSignalData -> toLteSignalStat(this)
        is WcdmaSignalData -> toWcdmaSignalStat(this)
        is GsmSignalData -> toGsmSignalStat(this)
        is CdmaSignalData -> toCdmaSignalStat(this)
        else -> UnknownCellSignal
    }
}


fun CellEnvironment.toCellEnvironmentStat(): CellEnvironmentStat {

    // Inside the object expression below, `this` means the anonymous object, so the receiver is
    // captured under a separate name for the delegates to read.
    val environment = this
    return object : CellEnvironmentStat {

        // Converted on first access only
        override val primaryCell: CellStat<CellIdentityStat, CellSignalStat> by lazy { environment.primaryCell.toCellStat() }

        /**
         * The list is mapped once, on first read, and then cached by the lazy delegate. Entries
         * added to or removed from the source list after that read are not reflected.
         */
        override val secondaryCellList: List<CellStat<CellIdentityStat, CellSignalStat>> by lazy {
            environment.secondaryCellList.map {
                it.toCellStat()
            }
        }
    }
}


/**
 * The identity is always converted, while a null signal is replaced with UnknownCellSignal, so
 * CellStat.get never receives a null signal.
 */
fun Cell<CellIdentity2, CellSignal>.toCellStat(): CellStat<CellIdentityStat, CellSignalStat> {
    return CellStat.get(
        this.identity.toCellIdentityStat(),
        this.signal?.toCellSignalStat() ?: UnknownCellSignal
    )
}

/**
 * A snapshot may lack both parts, so each one falls back on its own. A snapshot with neither part
 * yields FakeCellIdentity paired with UnknownCellSignal.
 */
fun CellSnapshot.toCellStatFromSnapshot(): CellStat<CellIdentityStat, CellSignalStat> {
    return CellStat.get(
        this.identity?.toCellIdentityStat() ?: CellIdentityStat.FakeCellIdentity,
        this.signalStrength?.toCellSignalStat() ?: UnknownCellSignal
    )
}

/**
 * Like every adapter below, this is a live view: each getter reads the wrapped identity at call
 * time, so a later change to a mutable source shows through.
 */
private fun toCdmaIdentityStat(identity: CdmaCellIdentity): CellCdmaIdentityStat =
    object : CellCdmaIdentityStat {
        override val basestationId: Int get() = identity.basestationId
        override val cellId: Long get() = identity.cellId
        override val latitude: Int get() = identity.latitude
        override val longitude: Int get() = identity.longitude
        override val networkId: Int get() = identity.networkId
        override val operatorNameLong: String get() = identity.operatorNameLong
        override val operatorNameShort: String? get() = identity.operatorNameShort
        override val systemId: Int get() = identity.systemId
    }

private fun toGsmIdentityStat(identity: GsmCellIdentity): CellGsmIdentityStat =
    object : CellGsmIdentityStat {
        override val arfcn: Int get() = identity.arfcn
        override val bsic: Int get() = identity.bsic
        override val cellId: Long get() = identity.cellId
        override val cid: Int get() = identity.cid
        override val lac: Int get() = identity.lac
        override val mcc: Int get() = identity.mcc
        override val mnc: Int get() = identity.mnc
        override val operatorNameLong: String get() = identity.operatorNameLong
        override val operatorNameShort: String? get() = identity.operatorNameShort
    }

private fun toLteIdentityStat(identity: LteCellIdentity): CellLteIdentityStat =
    object : CellLteIdentityStat {
        override val cellId: Long get() = identity.cellId
        // The LTE source exposes its values through getter methods rather than properties, but
        // each value is still read on every access.
        override val ci: Int get() = identity.getCi()
        override val earfcn: Int get() = identity.getEarfcn()
        override val mcc: Int get() = identity.getMcc()
        override val mnc: Int get() = identity.getMnc()
        override val operatorNameLong: String get() = identity.operatorNameLong
        override val operatorNameShort: String? get() = identity.operatorNameShort
        override val pci: Int get() = identity.getPci()
        override val tac: Int get() = identity.getTac()
    }

private fun toNrIdentityStat(identity: NrCellIdentity): CellNrIdentityStat =
    object : CellNrIdentityStat {
        override val mcc: Int get() = identity.mcc
        override val mnc: Int get() = identity.mnc
        override val nci: Long get() = identity.nci
        // The NR channel number is served from the source's earfcn property.
        override val nrarfcn: Int get() = identity.earfcn
        override val operatorNameLong: String get() = identity.operatorNameLong
        override val operatorNameShort: String? get() = identity.operatorNameShort
        override val pci: Int get() = identity.pci
        override val tac: Int get() = identity.tac
    }

/**
 * The NR signal metrics are forwarded field by field without conversion, so any sentinel values
 * the source uses pass through unchanged.
 */
private fun toNrSignalStat(signal: NrSignalData): CellNrSignalStat =
    object : CellNrSignalStat {
        override val asuLevel: Int get() = signal.asuLevel
        override val csiRsrp: Int get() = signal.csiRsrp
        override val csiRsrq: Int get() = signal.csiRsrq
        override val csiSinr: Int get() = signal.csiSinr
        override val dbm: Int get() = signal.dbm
        override val level: Int get() = signal.level
        override val ssRsrp: Int get() = signal.ssRsrp
        override val ssRsrq: Int get() = signal.ssRsrq
        override val ssSinr: Int get() = signal.ssSinr
    }

private fun toWcdmaIdentityStat(identity: WcdmaCellIdentity): CellWcdmaIdentityStat =
    object : CellWcdmaIdentityStat {
        override val cellId: Long get() = identity.cellId
        override val cid: Int get() = identity.cid
        override val lac: Int get() = identity.lac
        override val mcc: Int get() = identity.mcc
        override val mnc: Int get() = identity.mnc
        override val operatorNameLong: String get() = identity.operatorNameLong
        override val operatorNameShort: String? get() = identity.operatorNameShort
        override val psc: Int get() = identity.psc
        override val uarfcn: Int get() = identity.uarfcn
    }

private fun toCdmaSignalStat(signal: CdmaSignalData): CellCdmaSignalStat =
    object : CellCdmaSignalStat {
        override val asuLevel: Int get() = signal.asuLevel
        override val cdmaDbm: Int get() = signal.cdmaDbm
        override val cdmaEcio: Int get() = signal.cdmaEcio
        override val cdmaLevel: Int get() = signal.cdmaLevel
        override val dbm: Int get() = signal.dbm
        override val evdoDbm: Int get() = signal.evdoDbm
        override val evdoEcio: Int get() = signal.evdoEcio
        override val evdoLevel: Int get() = signal.evdoLevel
        override val evdoSnr: Int get() = signal.evdoSnr
        override val level: Int get() = signal.level
    }

private fun toGsmSignalStat(signal: GsmSignalData): CellGsmSignalStat =
    object : CellGsmSignalStat {
        override val asuLevel: Int get() = signal.asuLevel
        override val bitErrorRate: Int get() = signal.bitErrorRate
        override val dbm: Int get() = signal.dbm
        override val level: Int get() = signal.level
        override val signalStrength: Int get() = signal.signalStrength
        override val timingAdvance: Int get() = signal.timingAdvance
    }

private fun toLteSignalStat(signal: LteSignalData): CellLteSignalStat =
    object : CellLteSignalStat {
        override val asuLevel: Int get() = signal.asuLevel
        override val cqi: Int get() = signal.cqi
        override val dbm: Int get() = signal.dbm
        override val level: Int get() = signal.level
        override val rsrp: Int get() = signal.rsrp
        override val rsrq: Int get() = signal.rsrq
        override val rssnr: Int get() = signal.rssnr
        override val signalStrength: Int get() = signal.signalStrength
        override val timingAdvance: Int get() = signal.timingAdvance
    }

private fun toWcdmaSignalStat(signal: WcdmaSignalData): CellWcdmaSignalStat =
    object : CellWcdmaSignalStat {
        override val asuLevel: Int get() = signal.asuLevel
        override val bitErrorRate: Int get() = signal.bitErrorRate
        override val dbm: Int get() = signal.dbm
        override val ecNo: Int get() = signal.ecNo
        override val level: Int get() = signal.level
        override val rscp: Int get() = signal.rscp
        override val rssi: Int get() = signal.rssi
    }

/**
 * A caller only implements getCells, and the defaults compute the rest. Each default calls
 * getCells again, so an implementation that builds its list on demand repeats that work for every
 * statistic.
 */
interface CellStats {
    fun getCells(): List<LevelRange>

    fun getCount(): Int {
        return getCells().size
    }

    /**
     * This is the arithmetic mean of each range's percentage. The divisor max(1, count) keeps an
     * empty list from dividing by zero, so it returns 0.0. For percentages 20, 30 and 40, the
     * result is 90 / 3 = 30.0.
     */
    fun getAverage(): Double {
        return getCells()
            .map { it.percentage }
            .let {
                it.sum().toDouble() / max(1, it.count())
            }
    }

    /**
     * This picks the range with the largest maxValue and returns that value, or null when there
     * are no cells. For ranges whose maxValue is 5 and 9, it returns 9.
     */
    fun getMax(): Int? {
        return getCells().maxByOrNull { it.maxValue }?.maxValue
    }

    /**
     * This picks the range with the smallest minValue and returns it, or null for an empty list.
     * For minValue 3 and 7, it returns 3.
     */
    fun getMin(): Int? {
        return getCells().minByOrNull { it.minValue }?.minValue
    }

    /**
     * Null values are dropped before averaging. If none remain, the result is null instead of
     * calling geometricMean on an empty list. For values 2 and 8, the result is sqrt(2 × 8) = 4.0.
     */
    fun getGeometricMean(): Double? {
        return getCells()
            .mapNotNull { it.nullableValue }
            .let {
                if (it.isNotEmpty())
                    it.geometricMean()
                else
                    null
            }
    }

    /**
     * EmptyStats reports a count of 0 and an average of 0.0, and returns null from getMax, getMin
     * and getGeometricMean.
     */
    object EmptyStats: CellStats {
        override fun getCells(): List<LevelRange> {
            return emptyList()
        }

    }
}
