/*
 * Gson-serializable cell identities. Each one holds cellId and a CellType code, plus lac for WCDMA
 * or tac for LTE and NR. The companion factory turns the package-level CellIdentity2 types into
 * these nested classes and falls back to an unknown identity that carries only the cellId.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

sealed class CellIdentity4 constructor(
    @SerializedName("cellId")
    @Expose private val cellId: Long,
    @SerializedName("type")
    @Expose private val type: Int
) {
    /**
     * WCDMA = 3g
     */
    @SuppressWarnings("unused")
    class WcdmaCellIdentity(
        cellId: Long,
        @SerializedName("lac")
        @Expose private val lac: Int
    ):
        CellIdentity4(cellId, CellType.WCDMA.value) {

        /**
         * The string shows only the area code. cellId and type are left out.
         */
        override fun toString(): String {
            return "CellWCDMA: {lac: $lac}"
        }
    }

    @SuppressWarnings("unused")
    class LteCellIdentity(
        cellId: Long,
        @SerializedName("tac")
        @Expose private val tac: Int
    ):
        CellIdentity4(cellId, CellType.LTE.value) {

        override fun toString(): String {
            return "CellLTE: {tac: $tac}"
        }
    }

    @SuppressWarnings("unused")
    class NrCellIdentity(
        cellId: Long,
        @SerializedName("tac")
        @Expose private val tac: Int
    ):
        CellIdentity4(cellId, CellType.NR.value) {

        override fun toString(): String {
            return "CellNR: {tac: $tac}"
        }
    }

    /**
     * Has no area code, so it serializes only cellId and the UNKNOWN type code.
     */
    @SuppressWarnings("unused")
    class UnknownCellIdentity(
        cellId: Long,
    ):
        CellIdentity4(cellId, CellType.UNKNOWN.value)

    companion object CellIdentityFactory {

        /**
         * A WCDMA identity maps to WCDMA and an LTE one to LTE. An NR identity maps to NR only
         * on Q or later. Anything else keeps just its cellId as UNKNOWN.
         */
        fun createFromCellIdentity(cellIdentity: CellIdentity2): CellIdentity4 {
            // The nested classes share names with the package-level ones. The is-checks therefore
            // use fully qualified names, while the bare names in the constructor calls resolve to
            // the nested classes.
            return when(cellIdentity) {
                is com.zalrobex.weplansdk.WcdmaCellIdentity -> {
                    // Inside run, cellId and lac are read from the source identity being
                    // converted.
                    cellIdentity.run {
                        WcdmaCellIdentity(cellId = cellId, lac = lac)
                    }
                }
                is com.zalrobex.weplansdk.LteCellIdentity -> {
                    cellIdentity.run {
                        LteCellIdentity(cellId = cellId, tac = getTac())
                    }
                }
                else -> {
                    // The version check runs first, so below Q even an NR identity becomes
                    // UnknownCellIdentity.
                    if (OSVersionUtils.isGreaterOrEqualThanQ() && cellIdentity is com.zalrobex.weplansdk.NrCellIdentity) {
                        cellIdentity.run {
                            NrCellIdentity(cellId = cellId, tac = tac)
                        }
                    } else {
                        UnknownCellIdentity(cellId = cellIdentity.cellId)
                    }
                }
            }
        }
    }
}
