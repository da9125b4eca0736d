/*
 * Adapts Android's CellIdentityNr to NrCellIdentity, reading each value from the wrapped identity
 * on every access rather than caching it. MCC and MNC strings are parsed to Int and fall back to
 * -1. Operator names need Android Q and are empty below it or when absent. Band data needs R.
 */
package com.zalrobex.weplansdk

import android.telephony.CellIdentityNr
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

class NrCellIdentityWrapper(private val cellIdentity: CellIdentityNr,
                            override val source: SignalSourceType) : NrCellIdentity {

    override val mcc : Int
        get() = try {
            // A null string gives -1 through the elvis operator, and a non-numeric one such as an
            // empty string throws NumberFormatException, which the catch also turns into -1.
            cellIdentity.mccString?.toInt() ?: -1
        } catch (e: Exception) { -1 }

    override val mnc : Int
        get() = try {
            cellIdentity.mncString?.toInt() ?: -1
        } catch (e: Exception) { -1 }

    override val nci: Long
        get() = cellIdentity.nci

    override val operatorNameLong: String
        get() = if (OSVersionUtils.isGreaterOrEqualThanQ()) cellIdentity.operatorAlphaLong?.toString().orEmpty() else ""
    override val operatorNameShort: String
        get() = if (OSVersionUtils.isGreaterOrEqualThanQ()) cellIdentity.operatorAlphaShort?.toString().orEmpty() else ""
    override val pci: Int
        get() = cellIdentity.pci
    override val earfcn: Int
        get() = cellIdentity.nrarfcn
    override val tac: Int
        get() = cellIdentity.tac
    override val neighbourCellIds: List<Int>
        get() = if (OSVersionUtils.isGreaterOrEqualThanR()) { cellIdentity.bands.asList() } else { listOf() }

    private val bands by lazy {
        // Band numbers that CellBand.from maps to BAND_UNKNOWN are left out.
        neighbourCellIds.map { CellBand.from(it) }.filter {
            it != CellBand.BAND_UNKNOWN
        }
    }
}
