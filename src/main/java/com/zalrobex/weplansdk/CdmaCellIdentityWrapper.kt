package com.zalrobex.weplansdk

import android.telephony.CellIdentityCdma
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

/**
 * Adapts the platform CellIdentityCdma to CellIdentity2. Type, class, validity, cell id and JSON
 * come from CellIdentityDefaults.
 */
class CdmaCellIdentityWrapper(
    private val cellIdentityCdma: CellIdentityCdma,
    override val source: SignalSourceType
) : CellIdentity2 {
    override fun getType(): CellType {
        return CellIdentity2.CellIdentityDefaults.getDefaultType(this)
    }

    override fun getIdentityClass(): Class<*> {
        return CellIdentity2.CellIdentityDefaults.getRawClass(this)
    }

    /**
     * The primary code is the system ID; the secondary code is always -1.
     */
    override fun getPrimaryCode(): Int {
        return getSystemId()
    }

    override fun getSecondaryCode(): Int {
        return -1
    }

    override fun isValid(): Boolean {
        return CellIdentity2.CellIdentityDefaults.isRegistered(this)
    }

    override fun getOperatorNameShort(): String {
        // Operator names are read only on Pie or later. Older versions and null names give an
        // empty string rather than null.
        return if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            cellIdentityCdma.operatorAlphaShort?.toString() ?: ""
        } else ""
    }

    override fun getOperatorNameLong(): String {
        return if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            cellIdentityCdma.operatorAlphaLong?.toString() ?: ""
        } else ""
    }

    override fun getCellId(): Long {
        return CellIdentity2.CellIdentityDefaults.getCellIdValue(this)
    }

    override fun getNonEncriptedCellId(): String {
        return CellIdentity2.CellIdentityDefaults.getNonEncryptedCellIdStr(this)
    }

    override fun getNetworkId(): Int {
        return cellIdentityCdma.networkId
    }

    override fun getSystemId(): Int {
        return cellIdentityCdma.systemId
    }

    override fun getBasestationId(): Int {
        return cellIdentityCdma.basestationId
    }

    /**
     * Latitude and longitude are passed through in the platform's raw units, with no conversion.
     */
    override fun getLatitude(): Int {
        return cellIdentityCdma.latitude
    }

    override fun getLongitude(): Int {
        return cellIdentityCdma.longitude
    }


    override fun toJsonString(): String {
        return CellIdentity2.CellIdentityDefaults.toJsonStringDefault(this)
    }

    /**
     * Delegates to the platform object's text, not to the JSON form.
     */
    override fun toString(): String = cellIdentityCdma.toString()
}
