/*
 * Carries a cell's status codes, carrier aggregation flag, id array and three optional parcelables
 * through an Android Parcel. The stored codes are exposed as CellSnapshot4 values through
 * fromValue lookups. Registration, roaming and NR state are fixed constants rather than parcel
 * data. writeToParcel and the Parcel constructor must keep the same field order, since values are
 * read back by position.
 */
package com.zalrobex.weplansdk

import android.os.Parcel
import android.os.Parcelable
import android.telephony.CellIdentity

class CellParcelable() : CellSnapshot4, Parcelable {

    private var connectionStatusCode = 0
    private var serviceTypeCode = 0
    private var cellTypeCode = 0
    private var radioTechCode = 0
    private var statusCode = 0
    private var carrierAggregated = false
    private var cellIds: IntArray = intArrayOf()
    private var rawCellIdentity: CellIdentity? = null
    private var secondaryCell: Parcelable? = null
    private var tertiaryCell: Parcelable? = null

    /**
     * Built once, on the first read of cellIdentity, which comes after the Parcel constructor has
     * filled rawCellIdentity. It stays null when no raw identity was read.
     */
    private val lazyCellIdentity = lazy {
        rawCellIdentity?.let { CellIdentity2.create(it, SignalSourceType.NetworkRegistration) }
    }

    override val isRegistered: Boolean
        get() = false

    override val networkInfo: RoamingType
        get() = RoamingType.Unknown

    override val cellStatus: NetworkKind
        get() = NetworkKind.fromValue(connectionStatusCode)

    override val cellConfig: SwitchType
        get() = SwitchType.fromValue(serviceTypeCode)

    override val radioTechnology: RadioTechnology
        get() = RadioTechnology.fromValue(radioTechCode)

    override val cellIdentity: CellIdentity2?
        get() = getLazyCellIdentity()

    override val nrState: CoverageStatus
        get() = CoverageStatus.None

    private fun getLazyCellIdentity() = lazyCellIdentity.value

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CellParcelable> {
            override fun createFromParcel(parcel: Parcel) = CellParcelable(parcel)
            override fun newArray(size: Int) = arrayOfNulls<CellParcelable?>(size)
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(connectionStatusCode)
            writeInt(serviceTypeCode)
            writeInt(cellTypeCode)
            writeInt(radioTechCode)
            writeInt(statusCode)
            // Parcel has no boolean write here, so true is stored as 1 and false as 0. The reader
            // treats only 1 as true.
            writeInt(if (carrierAggregated) 1 else 0)
            writeIntArray(cellIds)
            // A null parcelable is written as a null marker and comes back as null.
            writeParcelable(rawCellIdentity, 0)
            writeParcelable(secondaryCell, 0)
            writeParcelable(tertiaryCell, 0)
        }
    }

    constructor(parcel: Parcel) : this() {
        with(parcel) {
            connectionStatusCode = readInt()
            serviceTypeCode = readInt()
            cellTypeCode = readInt()
            radioTechCode = readInt()
            statusCode = readInt()
            carrierAggregated = readInt() == 1
            // createIntArray returns null when a null array was written, and the empty array keeps
            // cellIds non-null.
            cellIds = createIntArray() ?: intArrayOf()
            rawCellIdentity = readParcelable<CellIdentity>(CellIdentity::class.java.classLoader)
            secondaryCell = readParcelable<Parcelable>(Parcelable::class.java.classLoader)
            tertiaryCell = readParcelable<Parcelable>(Parcelable::class.java.classLoader)
        }
    }
}
