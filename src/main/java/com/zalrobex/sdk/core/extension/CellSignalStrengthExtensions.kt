/*
 * Converts Android signal-strength objects into the SDK's CellSignal2 wrappers, tagging each one
 * with the source it was read from. getSignal uses toCellSignalStrength on every entry of a
 * SignalStrength and keeps a single result.
 */
package com.zalrobex.sdk.core.extension

import android.telephony.SignalStrength

import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.weplansdk.CdmaSignalStrength
import com.zalrobex.weplansdk.CellSignal2
import com.zalrobex.weplansdk.GsmSignalStrength
import com.zalrobex.weplansdk.LteSignalWrapper
import com.zalrobex.weplansdk.NrCellSignalStrength
import com.zalrobex.weplansdk.SignalSourceType2
import com.zalrobex.weplansdk.WcdmaSignalStrength

/**
 * Returns null below Android Q, because the per-technology list of signal strengths is read only
 * from Q upward.
 */
internal fun SignalStrength.getSignal(): CellSignal2? {
    return if (OSVersionUtils.isGreaterOrEqualThanQ()) {
        this.cellSignalStrengths.map {
            it.toCellSignalStrength(SignalSourceType2.SignalStrength)
        }.maxByOrNull { it.type.value }
    } else {
        null
    }

}

@Suppress("DEPRECATION")
internal fun android.telephony.CellSignalStrength.toCellSignalStrength(source: SignalSourceType2): CellSignal2 {
    // The wrapper class is chosen from the concrete runtime subclass, and the given source is
    // passed through unchanged.
    return when (this) {
        is android.telephony.CellSignalStrengthNr -> NrCellSignalStrength(this, source)
        is android.telephony.CellSignalStrengthLte -> LteSignalWrapper(this, source)
        is android.telephony.CellSignalStrengthWcdma -> WcdmaSignalStrength(this, source)
        is android.telephony.CellSignalStrengthGsm -> GsmSignalStrength(this, source)
        is android.telephony.CellSignalStrengthCdma -> CdmaSignalStrength(this, source)
        else -> {
            // Any other subclass maps to the shared empty signal instead of throwing.
            CellSignal2.EmptyCellSignal
        }
    }
}
