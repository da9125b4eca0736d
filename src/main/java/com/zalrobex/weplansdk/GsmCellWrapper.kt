/*
 * Reads each GSM field from the platform identity on every access, so values follow the wrapped
 * object. Fields that the running OS version cannot supply get fixed defaults.
 */
package com.zalrobex.weplansdk

import android.telephony.CellIdentityGsm
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

/**
 * Adapts a CellIdentityGsm to GsmCellIdentity. Validity, type, cell id and JSON output come from
 * the interfaces.
 */
class GsmCellWrapper(
    private val cellIdentityGsm: CellIdentityGsm,
    override val source: SignalSourceType
) : GsmCellIdentity {
    /**
     * arfcn and bsic are read only from Nougat on; earlier versions report Int.MAX_VALUE.
     */
    override val arfcn: Int get() =
        if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
            cellIdentityGsm.arfcn
        } else {
            Int.MAX_VALUE
        }

    override val bsic: Int get() =
        if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
            cellIdentityGsm.bsic
        } else {
            Int.MAX_VALUE
        }

    override val cid: Int get() = cellIdentityGsm.cid
    override val lac: Int get() = cellIdentityGsm.lac
    override val mcc: Int get() = cellIdentityGsm.mcc
    override val mnc: Int get() = cellIdentityGsm.mnc

    /**
     * Operator names need Pie or later; older versions and null platform values both give an empty
     * string.
     */
    override val operatorNameLong: String get() {
        if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            return cellIdentityGsm.operatorAlphaLong?.toString() ?: ""
        }

        return ""
    }

    override val operatorNameShort: String get() {
        if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            return cellIdentityGsm.operatorAlphaShort?.toString() ?: ""
        }

        return ""
    }

    /**
     * Delegates to the platform identity's own text.
     */
    override fun toString(): String = cellIdentityGsm.toString()
}
