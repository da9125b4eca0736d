package com.zalrobex.weplansdk

import android.telephony.CellIdentityLte
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.weplansdk.LteCellIdentity.CellIdentityDelegates

/**
 * Adapts the platform CellIdentityLte. Shared logic such as id, band and validity lives in
 * CellIdentityDelegates.
 */
class AndroidLteCellIdentity(private val cellIdentityLte: CellIdentityLte, private val source: SignalSourceType): LteCellIdentity {

    override fun toJsonString(): String = CellIdentityDelegates.toJsonString(this)

    override fun getCellId(): Long = CellIdentityDelegates.getCellId(this)

    override fun getIdentityClass(): Class<*> = CellIdentityDelegates.getDataClass(this)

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

    override fun getPrimaryCode(): Int = mnc

    override fun isValid(): Boolean =
        CellIdentityDelegates.isRegistered(this)

    override fun getSecondaryCode(): Int = mcc

    override fun getNonEncriptedCellId(): String =
        CellIdentityDelegates.getFormattedCellId(this)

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
    override fun getOperatorNameLong(): String {
        if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            cellIdentityLte.operatorAlphaLong?.toString()?.let { return it }
        }
        return ""
    }

    override fun getOperatorNameShort(): String {
        if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            cellIdentityLte.operatorAlphaShort?.toString()?.let { return it }
        }
        return ""
    }

    override fun getPci(): Int = cellIdentityLte.pci

    override fun getSignalStrength(): Int {
        return if (OSVersionUtils.isGreaterOrEqualThanPie()) { cellIdentityLte.bandwidth } else Int.MAX_VALUE
    }

    override fun getTac(): Int = cellIdentityLte.tac

    override fun getType(): CellType = CellIdentityDelegates.getType(this)

    override fun toString(): String = cellIdentityLte.toString()

    override fun getSource(): SignalSourceType = source

}
