/*
 * Wraps an Android CellSignalStrengthCdma and tags it with a signal source type. Each getter, and
 * toString, reads straight from the wrapped object on every call, so the values always match that
 * object.
 */
package com.zalrobex.weplansdk

import android.telephony.CellSignalStrengthCdma

class CdmaSignalStrength(private val cellSignalStrengthCdma: CellSignalStrengthCdma, override val source: SignalSourceType2) :
    CdmaSignalData {

    override val asuLevel: Int
        get() = cellSignalStrengthCdma.asuLevel
    override val cdmaDbm: Int
        get() = cellSignalStrengthCdma.cdmaDbm
    override val cdmaEcio: Int
        get() = cellSignalStrengthCdma.cdmaEcio
    override val cdmaLevel: Int
        get() = cellSignalStrengthCdma.cdmaLevel
    override val dbm: Int
        get() = cellSignalStrengthCdma.dbm
    override val evdoDbm: Int
        get() = cellSignalStrengthCdma.evdoDbm
    override val evdoEcio: Int
        get() = cellSignalStrengthCdma.evdoEcio
    override val evdoLevel: Int
        get() = cellSignalStrengthCdma.evdoLevel
    override val evdoSnr: Int
        get() = cellSignalStrengthCdma.evdoSnr
    override val level: Int
        get() = cellSignalStrengthCdma.level

    override fun toString(): String = cellSignalStrengthCdma.toString()
}
