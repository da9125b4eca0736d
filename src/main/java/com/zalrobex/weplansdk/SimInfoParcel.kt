/*
 * Carries a SIM subscription's identity, carrier, coverage and cell data across process boundaries
 * as an Android Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor reads them back in exactly that order, so any field that is added or moved must
 * change in both places. Nested cell entries travel as a generic Parcelable list. On read they are
 * rebuilt into CellParcelable objects, which the PS and CS getters then search under a lock.
 */
package com.zalrobex.weplansdk

import android.os.Parcel
import android.os.Parcelable

class SimInfoParcel() : Parcelable {

    private var simId = ""
    private var carrierName = ""
    private var countryIso = ""
    private var iccId = ""
    private var displayName = ""
    private var subscriptionName = ""
    /**
     * Raw nested entries as read from the parcel; the Parcel constructor converts each one into
     * cellConnections.
     */
    private var parcelables = mutableListOf<Parcelable>()
    private var intValues = intArrayOf()
    /**
     * Filled only by the Parcel constructor; an instance made with the no-argument constructor has
     * no connections, so both getters return null.
     */
    private val cellConnections = mutableListOf<CellParcelable>()

    private var weplanAccountId = 0
    private var relationLinePlanId = 0
    private var tintColor: Int = 0
    private var simState: Int = 0

    private var active = false
    private var cellCoverage = 0
    private var networkCoverage = 0

    val isOptIn: Boolean
        get() = optIn

    private var roaming = false

    private var lac = 0
    private var cid = 0
    private var pci = 0
    private var arfcn = 0
    private var bandwidth = 0
    private var voiceEnabled = false
    private var dataEnabled = false

    val connections: List<CellSnapshot4>
        get() = cellConnections

    val psConnection: CellSnapshot4?
        get() = getConnection(SwitchType.PS)

    val csConnection: CellSnapshot4?
        get() = getConnection(SwitchType.CS)

    private var optIn: Boolean = false

    var subscriptionId: Int = 0
        private set

    var slotIndex: Int = 0
        private set

    /**
     * Returns the first WWAN entry whose cellConfig matches the requested domain, or null when
     * none does; the search holds the list's own lock.
     */
    private fun getConnection(domain: SwitchType): CellSnapshot4? {
        return synchronized(cellConnections) { cellConnections.firstOrNull { it.cellStatus == NetworkKind.WWAN && it.cellConfig == domain } }
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(subscriptionId)
        out.writeInt(slotIndex)
        out.writeInt(weplanAccountId)
        out.writeInt(relationLinePlanId)
        out.writeString(simId)
        out.writeString(carrierName)
        out.writeString(countryIso)
        out.writeString(iccId)
        out.writeString(displayName)
        out.writeString(subscriptionName)
        // Booleans are written as 1 or 0, and the reader treats any nonzero value as true.
        out.writeInt(if (active) 1 else 0)
        out.writeInt(cellCoverage)
        out.writeInt(networkCoverage)
        out.writeInt(if (roaming) 1 else 0)
        out.writeInt(lac)
        out.writeInt(cid)
        out.writeInt(pci)
        out.writeInt(arfcn)
        out.writeInt(bandwidth)
        out.writeInt(simState)
        out.writeInt(if (voiceEnabled) 1 else 0)
        out.writeInt(if (dataEnabled) 1 else 0)
        out.writeInt(if (optIn) 1 else 0)
        out.writeInt(tintColor)

        // Written as a generic list so that each element records its own class for readList.
        out.writeList(parcelables as List<Any?>)

        out.writeInt(weplanDeviceId)
        out.writeIntArray(intValues)
    }

    /**
     * This is a property initializer, so it sets 0 before the secondary constructor body runs; the
     * value read from the parcel is not overwritten.
     */
    private var weplanDeviceId = 0

    constructor(parcel: Parcel): this() {
        subscriptionId = parcel.readInt()
        slotIndex = parcel.readInt()
        weplanAccountId = parcel.readInt()
        relationLinePlanId = parcel.readInt()
        // A null string in the parcel is read back as empty.
        simId = parcel.readString()?: ""
        carrierName = parcel.readString()?: ""
        countryIso = parcel.readString()?: ""
        iccId = parcel.readString()?: ""
        displayName = parcel.readString()?: ""
        subscriptionName = parcel.readString()?: ""

        active = parcel.readInt() != 0
        cellCoverage = parcel.readInt()
        networkCoverage = parcel.readInt()
        roaming = parcel.readInt() != 0

        lac = parcel.readInt()
        cid = parcel.readInt()
        pci = parcel.readInt()
        arfcn = parcel.readInt()
        bandwidth = parcel.readInt()
        simState = parcel.readInt()
        voiceEnabled = parcel.readInt() != 0
        dataEnabled = parcel.readInt() != 0
        optIn = parcel.readInt() != 0
        tintColor = parcel.readInt()

        parcelables = mutableListOf()
        // Entries are instantiated with the class loader of Parcelable.
        parcel.readList(parcelables as MutableList<Any?>, Parcelable::class.java.classLoader)

        weplanDeviceId = parcel.readInt()

        // A null array is read back as an empty one.
        intValues = parcel.createIntArray()?: intArrayOf()

        // Each parcelled entry is written to a fresh Parcel and read back as a cell connection
        parcelables.forEach {
            val connectionP = Parcel.obtain()
            connectionP.setDataPosition(0)
            it.writeToParcel(connectionP, 0)
            // Rewinding after the write makes CellParcelable read from the start of what was just
            // written.
            connectionP.setDataPosition(0)
            val connection: CellParcelable = CellParcelable(connectionP)
            cellConnections.add(connection)
            // Returns the Parcel to the pool once the entry is built.
            connectionP.recycle()
        }
    }

    /**
     * Named CREATOR so the Android framework can find it when it unparcels this class.
     */
    companion object CREATOR : Parcelable.Creator<SimInfoParcel> {
        override fun createFromParcel(parcel: Parcel): SimInfoParcel {
            return SimInfoParcel(parcel)
        }

        override fun newArray(size: Int): Array<SimInfoParcel?> = arrayOfNulls(size)
    }
}
