/*
 * Gives Android cell identities of every radio type one common interface, with a validity check on
 * the cell id, JSON output and input, and a fixed placeholder for unknown cells. The companion
 * factory wraps a platform identity Parcelable in the matching wrapper class. It also owns one
 * Gson instance, built lazily, that both toJsonString and deserializeToIdentity use. Serialization
 * and parsing both go through the identity class of the cell type's primary, so a type and its
 * class must stay paired for JSON to round-trip.
 */
package com.zalrobex.weplansdk

import android.os.Parcelable
import android.telephony.CellIdentityCdma
import android.telephony.CellIdentityGsm
import android.telephony.CellIdentityLte
import android.telephony.CellIdentityNr
import android.telephony.CellIdentityWcdma
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.google.gson.Gson

interface CellIdentity2 {

    val type: CellType
    val source: SignalSourceType
    /**
     * Reads cellId once and rejects zero, Long.MAX_VALUE and the two other listed sentinel ids.
     * UnknownCellIdentity has cellId 2147483647, so its isValid is always false.
     */
    val isValid: Boolean
        get() {
            val id = cellId
            return id != 2147483647L
                && id != Long.MAX_VALUE
                && id != 0L
                && id != 268435455L
        }
    val operatorNameLong: String
    val operatorNameShort: String?
    val primaryCode: Int
    val secondaryCode: Int
    val cellId: Long
    val nonEncriptedCellId: String
    val identityClass: Class<*> get() = type.primary.identityClazz

    /**
     * Passes the concrete identity class to Gson so the fields of that class are written, not only
     * those of the interface.
     */
    fun toJsonString(): String {
        return serializer.toJson(this, type.primary.identityClazz)
    }

    object UnknownCellIdentity: CellIdentity2 {
        override val type: CellType = CellType.UNKNOWN
        override val source: SignalSourceType = SignalSourceType.Unknown
        override val operatorNameLong: String = ""
        override val operatorNameShort: String? = null
        override val primaryCode: Int = -1
        override val secondaryCode: Int = -1
        override val cellId: Long = 2147483647L
        override val nonEncriptedCellId: String = ""

    }

    companion object CellIdentityFactory {

        /**
         * Built only on first use and then shared by every caller. The five identity classes, for
         * NR, LTE, WCDMA, GSM and CDMA, are registered so Gson can handle them.
         */
        private val gson: Lazy<Gson> = lazy {
            SerializerFactory.createGson(
                listOf(
                    CellType.NR.primary.identityClazz,
                    CellType.LTE.primary.identityClazz,
                    CellType.WCDMA.primary.identityClazz,
                    CellType.GSM.primary.identityClazz,
                    CellType.CDMA.primary.identityClazz,
                )
            )
        }

        private val serializer: Gson get() = gson.value

        /**
         * UNKNOWN never parses the string and returns the identity of Cell.Unknown. Any other type
         * parses into its class and casts the result, so a class that does not implement
         * CellIdentity2 throws at the cast.
         */
        fun CellType.deserializeToIdentity(cellIdentity: String): CellIdentity2 {
            return when (this) {
                CellType.UNKNOWN -> {
                    Cell.Unknown.identity
                }
                else -> {
                    serializer.fromJson(cellIdentity, this.primary.identityClazz) as CellIdentity2
                }
            }
        }

        /**
         * Returns null below Jelly Bean MR2, and for any Parcelable that is not one of the handled
         * identity types. The version check comes before the CellIdentityNr test, so that class is
         * only checked on Q or later.
         */
        fun create(cellIdentity: Parcelable, source: SignalSourceType): CellIdentity2? {
            if (!OSVersionUtils.isGreaterOrEqualThanJellyBeanMR2()) {
                return null
            }

            return when {
                cellIdentity is CellIdentityLte -> AndroidLteCellIdentity(cellIdentity, source)
                cellIdentity is CellIdentityGsm -> GsmCellWrapper(cellIdentity, source)
                cellIdentity is CellIdentityCdma -> CdmaCellIdentityWrapper(cellIdentity, source)
                cellIdentity is CellIdentityWcdma -> WcdmaCellIdentity2(cellIdentity, source)
                OSVersionUtils.isGreaterOrEqualThanQ() && cellIdentity is CellIdentityNr -> NrCellIdentityWrapper(cellIdentity, source)
                else -> null
            }
        }

    }
}
