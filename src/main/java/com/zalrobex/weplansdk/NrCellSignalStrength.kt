/*
 * Exposes an Android CellSignalStrengthNr as NrSignalData, tagged with the given signal source.
 * Each metric is read from the wrapped platform object on every access. No conversion or range
 * check is applied, so the platform's unavailable values pass through unchanged.
 */
package com.zalrobex.weplansdk

import android.telephony.CellSignalStrengthNr

class NrCellSignalStrength(
    private val nrSignalStrength: CellSignalStrengthNr,
    override val source: SignalSourceType2
) : NrSignalData {
    override val asuLevel: Int
        get() = nrSignalStrength.asuLevel
    override val csiRsrp: Int
        get() = nrSignalStrength.csiRsrp
    override val csiRsrq: Int
        get() = nrSignalStrength.csiRsrq
    override val csiSinr: Int
        get() = nrSignalStrength.csiSinr
    override val dbm: Int
        get() = nrSignalStrength.dbm
    override val level: Int
        get() = nrSignalStrength.level
    override val ssRsrp: Int
        get() = nrSignalStrength.ssRsrp
    override val ssRsrq: Int
        get() = nrSignalStrength.ssRsrq
    override val ssSinr: Int
        get() = nrSignalStrength.ssSinr
}
