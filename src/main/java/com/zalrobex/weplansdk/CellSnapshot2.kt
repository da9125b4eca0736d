/*
 * Holds a snapshot of one network registration that can be passed through a Parcel. Every field
 * starts at a default and is filled only by the Parcel constructor, which CREATOR uses and which
 * must read fields in exactly the order writeToParcel writes them. The public properties turn
 * stored int codes into the SDK's enum-like types on each access. The NR state and the cell signal
 * copy are computed on first access and then cached.
 */
package com.zalrobex.weplansdk

import android.os.Parcel
import android.os.Parcelable
import android.telephony.CellIdentity

class CellSnapshot2: Parcelable, CellSnapshot4 {

    /**
     * Defaults to the Android value of RoamingType.Unknown rather than 0.
     */
    private var networkType: Int = RoamingType.Unknown.getAndroidValue()
    private var bandwidths: MutableList<Int> = mutableListOf()
    private val nrStateLazy: Lazy<CoverageStatus> = lazy {
        CoverageStatus.fromValue(nrStateCode)
    }

    // Copies the parcelled cell signal through a fresh Parcel
    private val cellSignalCopy: Lazy<ParcelableState?> = lazy {
        val netSignal = rawCellSignal
        when {
            netSignal != null -> {
                // The first setDataPosition(0) starts writing at the beginning, and the second
                // rewinds so ParcelableState reads what was just written. The parcel is recycled
                // as soon as ParcelableState's constructor returns.
                val parcel = Parcel.obtain()
                parcel.setDataPosition(0)
                netSignal.writeToParcel(parcel, 0)
                parcel.setDataPosition(0)
                ParcelableState(parcel).apply {
                    parcel.recycle()
                }
            }
            else -> null
        }
    }

    override val cellSignal: Checkable?
        get() = getCellSignalCopy()

    override val networkInfo: RoamingType
        get() = RoamingType.fromAndroidValue(networkType)

    private fun getNrStateCached(): CoverageStatus {
        return nrStateLazy.value
    }

    private fun getCellSignalCopy(): ParcelableState? {
        return cellSignalCopy.value
    }

    private var connectionStatus = 0
    private var coverageType = 0
    private var dataConnectionState = 0
    private var roamingStatus = 0
    private var cellSourceType = 0
    private var isSignalAvailable = false
    private var rawCellIdentity: CellIdentity? = null
    private var signalStrength: Parcelable? = null
    private var rawCellSignal: Parcelable? = null
    private var nrStateCode = 0

    constructor()

    override val cellStatus: NetworkKind
        get() = NetworkKind.fromValue(connectionStatus)


    override val nrState: CoverageStatus
        get() = getNrStateCached()

    /**
     * False when there is no cell signal; otherwise taken from the copy's isHidden flag.
     */
    override val isRegistered: Boolean
        get() = getCellSignalCopy()?.isHidden ?: false

    override fun describeContents(): Int = 0

    /**
     * This write order is the wire format. The Parcel constructor reads the same fields in the
     * same order, so adding, removing or reordering a field means changing both places.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(coverageType)
        dest.writeInt(connectionStatus)
        dest.writeInt(dataConnectionState)
        dest.writeInt(networkType)
        dest.writeInt(roamingStatus)
        dest.writeInt(cellSourceType)
        dest.writeBoolean(isSignalAvailable)
        dest.writeList(bandwidths as List<Any?>)
        dest.writeParcelable(rawCellIdentity, 0)
        dest.writeParcelable(signalStrength, 0)
        dest.writeParcelable(rawCellSignal, 0)
        dest.writeInt(nrStateCode)
    }

    override val cellConfig: SwitchType
        get() = SwitchType.Companion.fromValue(coverageType)

    override val radioTechnology: RadioTechnology
        get() = RadioTechnology.fromValue(roamingStatus)

    override val cellIdentity: CellIdentity2?
        get() = when {
            // Builds a new CellIdentity2 on each access, always tagged NetworkRegistration; null
            // when the parcel held no identity.
            this.rawCellIdentity != null -> CellIdentity2.create(this.rawCellIdentity!!, SignalSourceType.NetworkRegistration)
            else -> null
        }

    /**
     * readParcelable with a ClassLoader argument is deprecated on newer Android, hence the
     * suppression. bandwidths is reset before readList because readList appends to the list it is
     * given.
     */
    @Suppress("DEPRECATION")
    constructor(parcel: Parcel) : this() {
        coverageType = parcel.readInt()
        connectionStatus = parcel.readInt()
        dataConnectionState = parcel.readInt()
        networkType = parcel.readInt()
        roamingStatus = parcel.readInt()
        cellSourceType = parcel.readInt()
        isSignalAvailable = parcel.readBoolean()
        bandwidths = mutableListOf()
        parcel.readList(bandwidths as MutableList<Any?>, Int::class.java.classLoader)
        rawCellIdentity = parcel.readParcelable(Parcelable::class.java.classLoader)
        signalStrength = parcel.readParcelable(Parcelable::class.java.classLoader)
        rawCellSignal = parcel.readParcelable(Parcelable::class.java.classLoader)
        nrStateCode = parcel.readInt()
    }

    companion object {
        @JvmField
        val CREATOR = CellSnapshotCreator()
    }

    class CellSnapshotCreator : Parcelable.Creator<CellSnapshot2> {
        override fun createFromParcel(parcel: Parcel): CellSnapshot2 {
            return CellSnapshot2(parcel)
        }

        override fun newArray(size: Int): Array<CellSnapshot2?> {
            return arrayOfNulls(size)
        }
    }


}
