package com.zalrobex.weplansdk

import android.telephony.CellIdentityLte
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.weplansdk.LteCellIdentity.CellIdentityDelegates

/**
 * Adapts the platform CellIdentityLte. Shared logic such as id and band lives in
 * CellIdentityDelegates.
 */
class AndroidLteCellIdentity(private val cellIdentityLte: CellIdentityLte, override val source: SignalSourceType): LteCellIdentity {

    override val cellId: Long get() = CellIdentityDelegates.getCellId2(this)

    override fun getBand(): CellBand = CellIdentityDelegates.getBand(this)

    /**
     * The band list needs Android R; older versions return an empty list.
     */
    override fun getCarriers(): List<Int> {
        return if (OSVersionUtils.isGreaterOrEqualThanR()) {
            cellIdentityLte.bands.toList()
        } else {
            listOf()
        }
    }

    override val primaryCode: Int get() = getMnc()

    override val secondaryCode: Int get() = getMcc()

    override val nonEncriptedCellId: String
        get() = CellIdentityDelegates.getFormattedCellId(this)

    override fun getCi(): Int = cellIdentityLte.ci

    /**
     * Before Nougat there is no EARFCN, so Int.MAX_VALUE is returned as the unavailable marker.
     */
    override fun getEarfcn(): Int {
        return if (OSVersionUtils.isGreaterOrEqualThanNougat()) { cellIdentityLte.earfcn } else Int.MAX_VALUE
    }

    override fun getMcc(): Int = cellIdentityLte.mcc

    override fun getMnc(): Int = cellIdentityLte.mnc

    /**
     * Operator names are read only from Pie on; a null name or an older OS gives an empty string.
     */
    override val operatorNameLong: String get() {
        if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            cellIdentityLte.operatorAlphaLong?.toString()?.let { return it }
        }
        return ""
    }

    override val operatorNameShort: String get() {
        if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            cellIdentityLte.operatorAlphaShort?.toString()?.let { return it }
        }
        return ""
    }

    override fun getPci(): Int = cellIdentityLte.pci

    override fun getBandwidth(): Int {
        return if (OSVersionUtils.isGreaterOrEqualThanPie()) { cellIdentityLte.bandwidth } else Int.MAX_VALUE
    }

    override fun getTac(): Int = cellIdentityLte.tac

    override val type: CellType get() = CellIdentityDelegates.getType2(this)

    override fun toString(): String = cellIdentityLte.toString()

}
