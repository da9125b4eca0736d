/*
 * Adapts the platform WCDMA cell identity to the SDK's WcdmaCellIdentity interface. Each value is
 * read live from the wrapped object, with fallbacks on OS versions that lack a field.
 */
package com.zalrobex.weplansdk

import android.telephony.CellIdentityWcdma

import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

class WcdmaCellIdentity2(private val cellIdentityWcdma: CellIdentityWcdma, override val source: SignalSourceType) : WcdmaCellIdentity {

    /**
     * primaryCode returns the MNC and secondaryCode the MCC.
     */
    override val primaryCode: Int get() = this.mnc
    override val secondaryCode: Int get() = this.mcc
    override val cid: Int get() = cellIdentityWcdma.cid
    override val lac: Int get() = cellIdentityWcdma.lac
    override val mcc: Int get() = cellIdentityWcdma.mcc
    override val mnc: Int get() = cellIdentityWcdma.mnc
    /**
     * Empty below Pie, or when the platform returns no name.
     */
    override val operatorNameLong: String get() = if (OSVersionUtils.isGreaterOrEqualThanPie()) cellIdentityWcdma.operatorAlphaLong?.toString() ?: "" else ""
    override val operatorNameShort: String get() = if (OSVersionUtils.isGreaterOrEqualThanPie()) cellIdentityWcdma.operatorAlphaShort?.toString() ?: "" else ""
    override val psc: Int get() = cellIdentityWcdma.psc
    /**
     * Below Nougat there is no UARFCN, so Int.MAX_VALUE, the platform's unavailable value, is
     * returned.
     */
    override val uarfcn: Int get() = if (OSVersionUtils.isGreaterOrEqualThanNougat()) cellIdentityWcdma.uarfcn else Int.MAX_VALUE

    override fun toString(): String {
        return cellIdentityWcdma.toString()
    }
}
