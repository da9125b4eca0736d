/*
 * Formats cell-network statistics into display text and assigns it directly to a TextView's text.
 * Each extension takes a domain value and picks a string. Identity and signal objects are
 * dispatched by runtime subtype to private formatters, with a generic fallback for any other
 * subtype. Missing or unknown radio and cell-type values show as N/A.
 */
package com.zalrobex.sdk.stats.view.utils

import android.widget.TextView
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellCdmaIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellGsmIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellLteIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellWcdmaIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellCdmaSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellGsmSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellLteSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellWcdmaSignalStat
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.domain.model.RadioStat

/**
 * Null and RADIO_UNKNOWN both display N/A, so an unknown radio never shows its own readable name.
 */
internal fun TextView.setRadioStat(radioStat: RadioStat?) {
    text = if (radioStat == null || radioStat == RadioStat.RADIO_UNKNOWN) "N/A" else radioStat.readableName
}

/**
 * Unlike setRadioStat, no enum value is special-cased here; only null becomes N/A.
 */
internal fun TextView.setCellType(cellTypeStat: CellTypeStat?) {
    text = cellTypeStat?.readableName ?: "N/A"
}

internal fun TextView.setNetworkState(networkStat: NetworkStat) {
    text = networkStat.readableName
}

/**
 * Dispatches on the runtime subtype to the matching formatter; any other CellIdentityStat shows
 * only its cellId, e.g. "Id: 123".
 */
internal fun TextView.setCellIdentityInfo(cellIdentity: CellIdentityStat) {
    text = when (cellIdentity) {
        is CellLteIdentityStat -> cellIdentity.toReadableString()
        is CellWcdmaIdentityStat -> cellIdentity.toReadableString()
        is CellGsmIdentityStat -> cellIdentity.toReadableString()
        is CellCdmaIdentityStat -> cellIdentity.toReadableString()
        else -> "Id: ${cellIdentity.cellId}"
    }
}

private fun CellLteIdentityStat.toReadableString() = "Tac: $tac, Pci: $pci"
private fun CellWcdmaIdentityStat.toReadableString() = "Lac: $lac, Psc: $psc"
private fun CellGsmIdentityStat.toReadableString() = "Lac: $lac"
private fun CellCdmaIdentityStat.toReadableString() = "BaseStation: $basestationId, SystemId: $systemId"

/**
 * Same dispatch as setCellIdentityInfo; signal subtypes not listed fall back to the dbm value
 * alone.
 */
internal fun TextView.setCellSignalInfo(cellSignalStat: CellSignalStat) {
    text = when (cellSignalStat) {
        is CellLteSignalStat -> cellSignalStat.toReadableString()
        is CellWcdmaSignalStat -> cellSignalStat.toReadableString()
        is CellGsmSignalStat -> cellSignalStat.toReadableString()
        is CellCdmaSignalStat -> cellSignalStat.toReadableString()
        else -> "dbm: ${cellSignalStat.dbm}"
    }
}

/**
 * Fields equal to Integer.MAX_VALUE are treated as not reported and left out, so only available
 * values are listed; e.g. dbm -95, asu 45, rsrp -95 and every other field at MAX_VALUE gives "dbm:
 * -95, asu: 45, rsrp: -95". dbm and asu are always printed.
 */
private fun CellLteSignalStat.toReadableString(): String =
        "dbm: $dbm" +
        ", asu: $asuLevel" +
        (if (rsrp < Integer.MAX_VALUE) ", rsrp: $rsrp" else "") +
        (if (rsrq < Integer.MAX_VALUE) ", rsrq: $rsrq" else "") +
        (if (rssnr < Integer.MAX_VALUE) ", rssnr: $rssnr" else "") +
        (if (cqi < Integer.MAX_VALUE) ", cqi: $cqi" else "") +
        (if (timingAdvance < Integer.MAX_VALUE) ", ta: $timingAdvance" else "")

/**
 * Same pattern as LTE: dbm and asu always, then rssi, rscp, ecNo and bitErrorRate only when below
 * Integer.MAX_VALUE.
 */
private fun CellWcdmaSignalStat.toReadableString(): String =
        "dbm: $dbm" +
        ", asu: $asuLevel" +
        (if (rssi < Integer.MAX_VALUE) ", rssi: $rssi" else "") +
        (if (rscp < Integer.MAX_VALUE) ", rscp: $rscp" else "") +
        (if (ecNo < Integer.MAX_VALUE) ", ecno: $ecNo" else "") +
        (if (bitErrorRate < Integer.MAX_VALUE) ", ber: $bitErrorRate" else "")

/**
 * GSM adds only bitErrorRate and timingAdvance, each skipped at Integer.MAX_VALUE.
 */
private fun CellGsmSignalStat.toReadableString(): String =
        "dbm: $dbm" +
        ", asu: $asuLevel" +
        (if (bitErrorRate < Integer.MAX_VALUE) ", ber: $bitErrorRate" else "") +
        (if (timingAdvance < Integer.MAX_VALUE) ", ta: $timingAdvance" else "")

/**
 * No optional fields here, so the text is always just dbm and asu.
 */
private fun CellCdmaSignalStat.toReadableString() =
        "dbm: $dbm" +
        ", asu: $asuLevel"
