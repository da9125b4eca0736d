/*
 * A Parcelable that holds the raw fields of a network registration record and exposes them as SDK
 * types. The secondary constructor reads the fields from a Parcel in a fixed order, and
 * writeToParcel writes them back in that same order. Most getters map a stored int to an enum on
 * each access. nrState and cellSignal are computed once through lazy delegates. cellSignal is
 * built by writing the secondary parcelable into a temporary Parcel and reading it back as a
 * StatusParcel.
 */
package com.zalrobex.weplansdk

import android.os.Parcel
import android.os.Parcelable
import android.telephony.CellIdentity

class RegistrationInfoParcelable(): Parcelable, CellSnapshot4 {
    /**
     * The companion is named CREATOR so that the Android Parcelable machinery can find it when it
     * unparcels this class.
     */
    companion object CREATOR : Parcelable.Creator<RegistrationInfoParcelable> {
        override fun createFromParcel(parcel: Parcel): RegistrationInfoParcelable {
            return RegistrationInfoParcelable(parcel)
        }

        override fun newArray(size: Int): Array<RegistrationInfoParcelable?> {
            return arrayOfNulls(size)
        }
    }

    private var registrationState: Int = 0
    private var networkType: Int = 0
    private var dataConnectionState: Int = 0
    private var dataRoamingState: Int = 0
    private var nrAvailabilityState: Int = 0
    private var nrCoverageState: Int = 0
    private var isNrAvailable: Boolean = false
    private var integerList = arrayListOf<Int>()
    private var rawCellIdentity: CellIdentity? = null
    private var primaryParcelable: Parcelable? = null
    private var secondaryParcelable: Parcelable? = null
    private var signalLevel: Int = 0
    private var operatorName: String? = null
    private var isDataSubscription: Boolean = false

    /**
     * The reads must follow the same sequence as writeToParcel. When
     * initialRegistrationStateAvailable is true, one extra int after dataConnectionState is
     * consumed and dropped. writeToParcel never writes that int, so a parcel produced by this
     * class must be read with the flag false.
     */
    constructor(
        parcel: Parcel,
        initialRegistrationStateAvailable: Boolean = false
    ): this() {
        registrationState = parcel.readInt()
        networkType = parcel.readInt()
        dataConnectionState = parcel.readInt()
        // The initial registration state is read only to skip it
        if (initialRegistrationStateAvailable) {
            parcel.readInt()
        }
        dataRoamingState = parcel.readInt()
        nrAvailabilityState = parcel.readInt()
        nrCoverageState = parcel.readInt()
        // Parcel.readBoolean and Parcel.writeBoolean exist only from Android API level 29.
        isNrAvailable = parcel.readBoolean()
        integerList = ArrayList<Int>().apply {
            parcel.readList(this as MutableList<Any?>, Int::class.java.classLoader)
        }
        rawCellIdentity = parcel.readParcelable(CellIdentity::class.java.classLoader)
        primaryParcelable = parcel.readParcelable(Parcelable::class.java.classLoader)
        secondaryParcelable = parcel.readParcelable(Parcelable::class.java.classLoader)
        signalLevel = parcel.readInt()
        operatorName = parcel.readString()
        isDataSubscription = parcel.readBoolean()
    }

    /**
     * The value comes from the lazily built StatusParcel. It is null when no secondary parcelable
     * was read.
     */
    override val cellSignal: Checkable? get() = parcelableSnapshot

    override val networkInfo: RoamingType
        get() = RoamingType.fromAndroidValue(dataRoamingState)

    /**
     * The coverage status is derived from signalLevel and computed only once.
     */
    private val nrStateLazy = lazy {
        CoverageStatus.fromValue(signalLevel)
    }

    private val parcelableSnapshotLazy = lazy {
        // With no secondary parcelable there is no cell signal, and cellSignal is null.
        val bytes = (secondaryParcelable ?: return@lazy null)

        // A fresh Parcel is rewound to 0 before writing, and again after writing, so that
        // StatusParcel reads from the first byte. The parcel is recycled right after construction,
        // so StatusParcel must finish all of its reading inside its constructor.
        val parcel = Parcel.obtain()
        parcel.setDataPosition(0)
        bytes.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)

        val parcelableSnapshot = StatusParcel(parcel)
        parcel.recycle()

        parcelableSnapshot
    }

    private val parcelableSnapshot: StatusParcel? by parcelableSnapshotLazy

    override val nrState by nrStateLazy

    override val cellStatus: NetworkKind
        get() = NetworkKind.fromValue(networkType)

    /**
     * This reports the stored isDataSubscription flag.
     */
    override val isRegistered: Boolean get() = isDataSubscription

    override fun describeContents(): Int = 0

    override val cellConfig: SwitchType get() = SwitchType.fromValue(registrationState)

    override val radioTechnology: RadioTechnology get() = RadioTechnology.fromValue(nrAvailabilityState)

    /**
     * This is null when no CellIdentity was read. Otherwise the identity is wrapped and tagged as
     * coming from network registration.
     */
    override val cellIdentity: CellIdentity2?
        get() = rawCellIdentity?.let {
            CellIdentity2.create(it, SignalSourceType.NetworkRegistration)
        }

    /**
     * The field order here mirrors the parcel constructor read with the flag false. Reordering one
     * side without the other corrupts every field read after the change.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(registrationState)
            writeInt(networkType)
            writeInt(dataConnectionState)
            writeInt(dataRoamingState)
            writeInt(nrAvailabilityState)
            writeInt(nrCoverageState)
            writeBoolean(isNrAvailable)
            writeList(integerList as List<Any?>)
            writeParcelable(rawCellIdentity, 0)
            writeParcelable(primaryParcelable, 0)
            writeParcelable(secondaryParcelable, 0)
            writeInt(signalLevel)
            writeString(operatorName)
            writeBoolean(isDataSubscription)
        }
    }
}
