/*
 * Carries a cell registration snapshot across a Parcel and exposes it as a CellSnapshot4. The
 * parcel constructor and writeToParcel read and write the same thirteen values in the same order,
 * so a change to one must be mirrored in the other or every later value is misread. Enum-like
 * values are kept as raw int codes and converted when read, while the signal is rebuilt lazily
 * from its stored Parcelable.
 */
package com.zalrobex.weplansdk

import android.os.Parcel
import android.os.Parcelable
import android.telephony.CellIdentity

class CellInfoParcel(): Parcelable, CellSnapshot4 {

    /**
     * Raw values as read from the parcel; the no-argument constructor leaves them at 0, false,
     * empty or null, so the lookups then resolve code 0.
     */
    private var cellStatusCode: Int = 0
    private var cellConfigCode: Int = 0
    private var preservedState: Int = 0
    private var networkInfoCode: Int = 0
    private var radioTechnologyCode: Int = 0
    private var preservedCode: Int = 0
    private var preservedFlag: Boolean = false
    private var preservedList: ArrayList<Int> = ArrayList()
    private var rawCellIdentity: CellIdentity? = null
    private var preservedParcelable: Parcelable? = null
    private var cellSignalParcelable: Parcelable? = null
    private var nrStateCode: Int = 0
    private var preservedText: String? = null

    // Rebuilt from a parcel copy of the stored parcelable on first access
    private val parcelCellSignal: ParcelCellSignal? by lazy {
        // Null when no signal Parcelable was read. Otherwise the stored object is written into a
        // fresh Parcel, rewound and read back as ParcelCellSignal, so its layout must match what
        // that constructor reads; the result, null included, is cached after first access.
        cellSignalParcelable?.let {
            val parcel = Parcel.obtain()
            parcel.setDataPosition(0)
            it.writeToParcel(parcel, 0)
            // Rewinding after the write is required, otherwise ParcelCellSignal would start
            // reading at the end of the written data.
            parcel.setDataPosition(0)
            val cellSignal = ParcelCellSignal(parcel)
            // The signal has been fully read by now, so the parcel can go back to the pool.
            parcel.recycle()
            cellSignal
        }
    }

    override val cellStatus: NetworkKind get() = NetworkKind.lookup.get(cellStatusCode)
    override val cellConfig: SwitchType get() = SwitchType.lookup.get(cellConfigCode)
    override val radioTechnology: RadioTechnology get() = RadioTechnology.lookup.fromValue(radioTechnologyCode)
    override val networkInfo: RoamingType get() = RoamingType.lookup.fromValue(networkInfoCode)
    /**
     * False when no signal was stored.
     */
    override val isRegistered: Boolean get() = parcelCellSignal?.isRegistered ?: false
    /**
     * Unlike the other codes, this one is converted only once, on first access.
     */
    override val nrState: CoverageStatus by lazy { CoverageStatus.Factory.get(nrStateCode) }
    override val cellSignal: CellSignal? get() = parcelCellSignal
    /**
     * A new CellIdentity2 is built on every read, tagged as coming from network registration.
     */
    override val cellIdentity: CellIdentity2?
        get() = rawCellIdentity?.let {
            CellIdentity2.factory.create(it, SignalSourceType.NetworkRegistration)
        }

    constructor(parcel: Parcel) : this() {
        cellStatusCode = parcel.readInt()
        cellConfigCode = parcel.readInt()
        preservedState = parcel.readInt()
        networkInfoCode = parcel.readInt()
        radioTechnologyCode = parcel.readInt()
        preservedCode = parcel.readInt()
        preservedFlag = parcel.readBoolean()
        val list = ArrayList<Int>()
        parcel.readList(list, Int::class.java.classLoader)
        preservedList = list
        // Each readParcelable may yield null, and writeParcelable accepts null, so absent values
        // survive a round trip.
        rawCellIdentity = parcel.readParcelable(CellIdentity::class.java.classLoader)
        preservedParcelable = parcel.readParcelable(Parcelable::class.java.classLoader)
        cellSignalParcelable = parcel.readParcelable(Parcelable::class.java.classLoader)
        nrStateCode = parcel.readInt()
        preservedText = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(cellStatusCode)
        parcel.writeInt(cellConfigCode)
        parcel.writeInt(preservedState)
        parcel.writeInt(networkInfoCode)
        parcel.writeInt(radioTechnologyCode)
        parcel.writeInt(preservedCode)
        parcel.writeBoolean(preservedFlag)
        parcel.writeList(preservedList)
        parcel.writeParcelable(rawCellIdentity, 0)
        parcel.writeParcelable(preservedParcelable, 0)
        parcel.writeParcelable(cellSignalParcelable, 0)
        parcel.writeInt(nrStateCode)
        parcel.writeString(preservedText)
    }

    /**
     * Named CREATOR so Kotlin emits the static CREATOR field that the Android Parcelable contract
     * looks up when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<CellInfoParcel> {
        override fun createFromParcel(parcel: Parcel): CellInfoParcel {
            return CellInfoParcel(parcel)
        }

        override fun newArray(size: Int): Array<CellInfoParcel?> {
            return arrayOfNulls(size)
        }
    }

}
