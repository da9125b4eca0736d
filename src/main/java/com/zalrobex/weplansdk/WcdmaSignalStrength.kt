/*
 * Adapts the platform WCDMA signal-strength object to WcdmaSignalData. Level, ASU and dBm are read
 * live on each access. On Android Q and later, RSSI, RSCP, Ec/No and bit error rate come from a
 * snapshot made by writing the platform object into a Parcel and reading its integers back.
 * Earlier versions read the bit error rate by reflection and report Int.MAX_VALUE for the rest.
 */
package com.zalrobex.weplansdk

import android.os.Parcel
import android.os.Parcelable
import android.telephony.CellSignalStrengthWcdma
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger

internal class WcdmaSignalStrength(
    private val wcdma: CellSignalStrengthWcdma,
    override val source: SignalSourceType2
) : WcdmaSignalData {

    /**
     * Parsed at most once and shared by every Q-only value; the platform object is logged when the
     * snapshot is first parsed.
     */
    private val snapshotLazy = lazy {
        parseSnapshot(wcdma).apply {
            Logger.info("Wcdma cell: $wcdma")
        }
    }

    override val bitErrorRate: Int by lazy {
        if (OSVersionUtils.isGreaterOrEqualThanQ()) {
            snapshot.getBitErrorRate2()
        } else {
            getIntValue(wcdma, "mBitErrorRate")
        }
    }

    override val level: Int
        get() = wcdma.level

    override val asuLevel: Int
        get() = wcdma.asuLevel

    override val dbm: Int
        get() = wcdma.dbm

    //region Api (Q)

    override val rssi: Int by lazy {
        if (OSVersionUtils.isGreaterOrEqualThanQ()) {
            snapshot.getRssi2()
        } else {
            Int.MAX_VALUE
        }
    }

    override val rscp: Int by lazy {
        if (OSVersionUtils.isGreaterOrEqualThanQ()) {
            snapshot.getRscp2()
        } else {
            Int.MAX_VALUE
        }
    }

    override val ecNo: Int by lazy {
        if (OSVersionUtils.isGreaterOrEqualThanQ()) {
            snapshot.getEcNo2()
        } else {
            Int.MAX_VALUE
        }
    }

    //endregion

    //region Helpers
    private val snapshot: WcdmaSignalSnapshot
        get() = snapshotLazy.value

    /**
     * Any reflection failure, such as a missing field or refused access, is logged and turned into
     * Int.MAX_VALUE, the same marker used for unavailable values.
     */
    private fun getIntValue(
        wcdma: CellSignalStrengthWcdma,
        fieldName: String
    ): Int {
        return try {
            wcdma.javaClass.getDeclaredField(fieldName).apply {
                isAccessible = true
            }.getInt(wcdma)
        } catch (e: Exception) {
            Logger.error(e, "Error getting value $fieldName")
            Int.MAX_VALUE
        }
    }

    override fun toString(): String {
        return wcdma.toString()
    }

    //endregion

    private fun parseSnapshot(wcdma: CellSignalStrengthWcdma): WcdmaSignalSnapshot =
        Parcel.obtain().run {
            // Written from position zero, then rewound so the snapshot reads from the first
            // integer written.
            setDataPosition(0)
            wcdma.writeToParcel(this, 0)
            setDataPosition(0)

            val wcdmaParsed = WcdmaSignalSnapshot(this)
            // The parcel can be recycled here because the snapshot has already copied the integers
            // out; it must not be read afterwards.
            recycle()
            wcdmaParsed
        }

    private class WcdmaSignalSnapshot() : Parcelable {

        private var rssi: Int = Int.MAX_VALUE
        private var bitErrorRate: Int = Int.MAX_VALUE
        private var rscp: Int = Int.MAX_VALUE
        private var ecNo: Int = Int.MAX_VALUE
        private var level: Int = Int.MAX_VALUE


        /**
         * Reads five integers in the order rssi, bit error rate, rscp, Ec/No, level, which must
         * match the platform's write order; if reading throws, fields not yet read keep
         * Int.MAX_VALUE.
         */
        constructor(parcel: Parcel) : this() {
            try {
                rssi = parcel.readInt()
                bitErrorRate = parcel.readInt()
                rscp = parcel.readInt()
                ecNo = parcel.readInt()
                level = parcel.readInt()

            } catch (e: Exception) {
                Logger.error(e, "Error parsing Wcdma Signal Strength")
            }
        }

        fun getBitErrorRate2(): Int {
            return bitErrorRate
        }

        fun getEcNo2(): Int {
            return ecNo
        }

        fun getRscp2(): Int {
            return rscp
        }

        fun getRssi2(): Int {
            return rssi
        }

        /**
         * Writes in the same order the parcel constructor reads.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(rssi)
            out.writeInt(bitErrorRate)
            out.writeInt(rscp)
            out.writeInt(ecNo)
            out.writeInt(level)
        }

        override fun describeContents(): Int = 0
        private class WcdmaSignalCreator : Parcelable.Creator<WcdmaSignalSnapshot> {
            override fun createFromParcel(input: Parcel): WcdmaSignalSnapshot {
                return WcdmaSignalSnapshot(input)
            }

            override fun newArray(size: Int): Array<WcdmaSignalSnapshot?> {
                return arrayOfNulls(size)
            }

        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WcdmaSignalSnapshot> = WcdmaSignalCreator()
        }
    }
}
