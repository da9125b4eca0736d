/*
 * Exposes a platform CDMA cell identity through the CdmaCellIdentity contract. Each property is
 * read from the wrapped object on every access rather than copied, and the signal source is
 * supplied by the caller.
 */
package com.zalrobex.weplansdk

import android.telephony.CellIdentityCdma
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

/**
 * Adapts the platform CellIdentityCdma to CdmaCellIdentity. Type, class, validity, cell id and
 * JSON come from the interfaces.
 */
class CdmaCellIdentityWrapper(
    private val cellIdentityCdma: CellIdentityCdma,
    override val source: SignalSourceType
) : CdmaCellIdentity {
    /**
     * This is only read on Pie or newer. Earlier versions and a null platform value both give an
     * empty string, never null.
     */
    override val operatorNameShort: String
        get() = if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            cellIdentityCdma.operatorAlphaShort?.toString() ?: ""
        } else ""

    override val operatorNameLong: String
        get() = if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            cellIdentityCdma.operatorAlphaLong?.toString() ?: ""
        } else ""

    override val networkId: Int get() = cellIdentityCdma.networkId
    override val systemId: Int get() = cellIdentityCdma.systemId
    override val basestationId: Int get() = cellIdentityCdma.basestationId

    /**
     * Latitude and longitude pass through unchanged in the platform's own integer units.
     */
    override val latitude: Int get() = cellIdentityCdma.latitude
    override val longitude: Int get() = cellIdentityCdma.longitude

    override fun toString(): String = cellIdentityCdma.toString()
}
