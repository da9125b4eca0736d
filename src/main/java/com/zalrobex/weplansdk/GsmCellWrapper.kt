package com.zalrobex.weplansdk

import android.telephony.CellIdentityGsm
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

/**
 * Adapts a CellIdentityGsm to GsmCell. Validity, type, cell id and JSON output are delegated to
 * CellIdentityHelper.
 */
class GsmCellWrapper(
    private val cellIdentityGsm: CellIdentityGsm,
    private val source: SignalSourceType
) : GsmCell {
    override fun getIdentityClass(): Class<*> = CellIdentityHelper.getIdentityClassValue(this)
    /**
     * The primary code is the MNC and the secondary code is the MCC.
     */
    override fun getPrimaryCode(): Int = getMnc()
    override fun isValid(): Boolean = CellIdentityHelper.isValidCell(this)
    override fun getSecondaryCode(): Int = getMcc()
    /**
     * Int.MAX_VALUE stands for unavailable before Nougat, which matches the platform's own
     * unavailable marker.
     */
    override fun getArfcn(): Int =
        if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
            cellIdentityGsm.arfcn
        } else {
            Int.MAX_VALUE
        }

    override fun getBsic(): Int =
        if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
            cellIdentityGsm.bsic
        } else {
            Int.MAX_VALUE
        }

    override fun getCellId(): Long = CellIdentityHelper.getCellIdValue(this)
    override fun getCid(): Int = cellIdentityGsm.cid
    override fun getLac(): Int = cellIdentityGsm.lac
    override fun getMcc(): Int = cellIdentityGsm.mcc
    override fun getMnc(): Int = cellIdentityGsm.mnc
    override fun getNonEncriptedCellId(): String =
        CellIdentityHelper.getNonEncriptedCellIdValue(this)

    /**
     * Operator names are read only from Pie. Older levels and null names both give an empty
     * string.
     */
    override fun getOperatorNameLong(): String {
        if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            return cellIdentityGsm.operatorAlphaLong?.toString() ?: ""
        }

        return ""
    }

    override fun getOperatorNameShort(): String {
        if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            return cellIdentityGsm.operatorAlphaShort?.toString() ?: ""
        }

        return ""
    }

    override fun getSource(): SignalSourceType = source
    override fun getType(): CellType = CellIdentityHelper.getTypeValue(this)
    override fun toJsonString(): String = CellIdentityHelper.toJsonStringValue(this)
    override fun toString(): String = cellIdentityGsm.toString()
}
