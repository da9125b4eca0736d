/*
 * Turns Android telephony CellInfo records into the SDK's Cell model and offers list helpers over
 * the result. CellInfo.toCell picks the technology from the record's concrete subclass and wraps
 * its identity and signal, tagging both as sourced from CellInfo. It also attaches the connection
 * info built by getConnectionInfo. The resulting lists feed the per-technology filters, the LTE
 * lookup by PCI and bandwidth, and the text dumps used for logging.
 */
package com.zalrobex.sdk.core.extension

import android.os.SystemClock
import android.telephony.CellInfo
import android.telephony.CellInfoLte
import android.telephony.CellSignalStrengthNr

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.secondary.SecondaryCell
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.weplansdk.CellConnectionInfo
import com.zalrobex.weplansdk.CellData
import com.zalrobex.weplansdk.CellIdentity2
import com.zalrobex.weplansdk.CellSignal
import com.zalrobex.weplansdk.CellSignal2
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.CdmaCellIdentityWrapper
import com.zalrobex.weplansdk.CdmaSignalStrength
import com.zalrobex.weplansdk.GsmCellWrapper
import com.zalrobex.weplansdk.GsmSignalStrength
import com.zalrobex.weplansdk.AndroidLteCellIdentity
import com.zalrobex.weplansdk.LteSignalWrapper
import com.zalrobex.weplansdk.NrCellIdentityWrapper
import com.zalrobex.weplansdk.NrCellSignalStrength
import com.zalrobex.weplansdk.SignalSourceType
import com.zalrobex.weplansdk.SignalSourceType2
import com.zalrobex.weplansdk.SimSlotType
import com.zalrobex.weplansdk.WcdmaCellIdentity2
import com.zalrobex.weplansdk.WcdmaSignalStrength

/**
 * Order and size are kept: each CellInfo yields exactly one Cell, and records of an unrecognised
 * kind become Cell.Unknown instead of being dropped.
 */
internal fun List<CellInfo>.toCell(): List<Cell<CellIdentity2, CellSignal2>> {
    return this.map { it.toCell() }
}

internal fun CellInfo.toCell(): Cell<CellIdentity2, CellSignal2> {
    // The identity, the signal and the connection info of each result all come from the same
    // CellInfo record, so they describe one reading.
    return when (this) {
        is CellInfoLte -> {
            Cell.Lte(
                AndroidLteCellIdentity(cellIdentity, SignalSourceType.CellInfo),
                LteSignalWrapper(cellSignalStrength, SignalSourceType2.CellInfo),
                getConnectionInfo()
            )
        }
        is android.telephony.CellInfoWcdma -> {
            Cell.Wcdma(
                WcdmaCellIdentity2(cellIdentity, SignalSourceType.CellInfo),
                WcdmaSignalStrength(cellSignalStrength, SignalSourceType2.CellInfo),
                getConnectionInfo()
            )
        }
        is android.telephony.CellInfoGsm -> {
            Cell.Gsm(
                GsmCellWrapper(cellIdentity, SignalSourceType.CellInfo),
                GsmSignalStrength(cellSignalStrength, SignalSourceType2.CellInfo),
                getConnectionInfo()
            )
        }
        is android.telephony.CellInfoCdma -> {
            Cell.Cdma(
                CdmaCellIdentityWrapper(cellIdentity, SignalSourceType.CellInfo),
                CdmaSignalStrength(cellSignalStrength, SignalSourceType2.CellInfo),
                getConnectionInfo()
            )
        }
        else -> {
            // CellInfoNr only exists from Android Q, so the version is checked before the type
            // test. The casts are needed because CellInfoNr exposes its identity and signal
            // through the generic base types.
            if (OSVersionUtils.isGreaterOrEqualThanQ() && this is android.telephony.CellInfoNr) {
                Cell.Nr(
                    NrCellIdentityWrapper(
                        this.cellIdentity as android.telephony.CellIdentityNr,
                        SignalSourceType.CellInfo
                    ),
                    NrCellSignalStrength(this.cellSignalStrength as CellSignalStrengthNr, SignalSourceType2.CellInfo),
                    getConnectionInfo()
                )
            } else {
                // This covers NR records on devices below Q as well as any subclass not matched
                // above.
                Cell.Unknown
            }
        }
    }
}

/**
 * Keeps only the cells whose identity reports isValid as false and converts each one with
 * toSecondaryCell. An empty input gives an empty list.
 */
internal fun List<Cell<CellIdentity2, CellSignal>>.getNeighbours(): List<SecondaryCell<CellData, CellSignal>> {
    return this.filter { it.identity.isValid.not() }
        .map { it.toSecondaryCell() }
}

internal fun CellInfo.getConnectionInfo(): CellConnectionInfo {
    // The registration status and timestamp fields read below are used only from Android Pie
    // upward.
    return if (OSVersionUtils.isGreaterOrEqualThanPie()) {

        // Wall-clock time minus the time since boot gives the wall-clock moment of boot. For
        // example, now = 1,000,000 ms and elapsedRealtime = 200,000 ms give a boot time of 800,000
        // ms.
        val bootTime = WeplanDate(WeplanDateUtils.nowMillis() - SystemClock.elapsedRealtime())

        // CellInfo.timeStamp is counted in nanoseconds since boot. A timeStamp of 5,000,000,000 ns
        // adds 5,000 ms to the boot time, so the reading is dated 805,000 ms in the example above.
        return CurrentCellConnectionInfo(
            isRegistered,
            SimSlotType.fromValue(cellConnectionStatus),
            WeplanDate(bootTime.millis + (this.timeStamp / 1000000)) // Nanoseconds -> millis
        )
    } else {
        // Below Pie there is no status or timestamp to report, so a fixed unknown value is
        // returned.
        CellConnectionInfo.UnknownCellConnectionInfo
    }
}

/**
 * Both the PCI and the bandwidth must match. Several cells can match, and no match gives an empty
 * list rather than null.
 */
internal fun List<Cell.Lte>.find(pci: Int, bandwidth: Int): List<Cell.Lte> {
    return filter { cell ->
        cell.identity.getPci() == pci && cell.identity.getBandwidth() == bandwidth
    }
}

/**
 * The cast relies on every cell whose type is GSM being a Cell.Gsm; any other class with that type
 * would throw ClassCastException. The same rule applies to the four filters below.
 */
internal fun List<Cell<CellIdentity2, CellSignal2>>.filterGsm(): List<Cell.Gsm> {
    return this.filter { it.type == CellType.GSM }.map { it as Cell.Gsm }
}

internal fun List<Cell<CellIdentity2, CellSignal2>>.filterWcdma(): List<Cell.Wcdma> {
    return this.filter { it.type == CellType.WCDMA }.map { it as Cell.Wcdma }
}

internal fun List<Cell<CellIdentity2, CellSignal2>>.filterLte(): List<Cell.Lte> {
    return this.filter { it.type == CellType.LTE }.map { it as Cell.Lte }
}

internal fun List<Cell<CellIdentity2, CellSignal2>>.filterCdma(): List<Cell.Cdma> {
    return this.filter { it.type == CellType.CDMA }.map { it as Cell.Cdma }
}

internal fun List<Cell<CellIdentity2, CellSignal2>>.filterNr(): List<Cell.Nr> {
    return this.filter { it.type == CellType.NR }.map { it as Cell.Nr }
}

internal fun <I: CellIdentity2, S: CellSignal2> List<Cell<I, S>>.toCellListString(): String {
    // The header is always present, so an empty list yields just "Cells:" and a newline. Each cell
    // adds one line, prefixed with its connection status in brackets.
    var result = "Cells:\n"
    this.forEach {
        val connStatus = it.getConnectionInfo().cellConnectionStatus
        val position = " - type: ${it.identity.type}, pci: ${it.identity.cellId}\n"
        result += "[$connStatus] $position"
    }
    return result
}

internal fun List<Cell.Lte>.toLteCellListString(): String {
    // This is the LTE-only variant, and it prints the PCI, EARFCN and bandwidth read from each
    // cell's identity.
    var result = "Cells Lte:\n"
    this.forEach {
        val connStatus = it.getConnectionInfo().cellConnectionStatus
        val identity = it.identity
        val position = " - pci: ${identity.getPci()}, earfcn: ${identity.getEarfcn()}, bandwidth: ${identity.getBandwidth()}\n"
        result += "[$connStatus] $position"
    }
    return result
}
