/*
 * Carries a SIM slot's flags and signal values through a Parcel. The fields have private setters
 * and are filled only by the parcel constructor; the no-argument constructor leaves them 0 or
 * false.
 */
package com.zalrobex.weplansdk

import android.os.Parcel
import android.os.Parcelable

class ParcelableState(): Parcelable, Checkable {

    private var simSlot: Int = 0
    override var isEnabled: Boolean = false
        private set
    override var isMetered: Boolean = false
        private set
    override var isRoaming: Boolean = false
        private set
    private var signalLevel: Int = 0
    private var signalStrength: Int = 0
    var isHidden: Boolean = false
        private set

    /**
     * Reads must follow the exact order and types used in writeToParcel; a swapped pair would
     * shift every later value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        simSlot = parcel.readInt()
        isEnabled = parcel.readBoolean()
        isMetered = parcel.readBoolean()
        isRoaming = parcel.readBoolean()
        signalLevel = parcel.readInt()
        signalStrength = parcel.readInt()
        isHidden = parcel.readBoolean()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(simSlot)
        parcel.writeBoolean(isEnabled)
        parcel.writeBoolean(isMetered)
        parcel.writeBoolean(isRoaming)
        parcel.writeInt(signalLevel)
        parcel.writeInt(signalStrength)
        parcel.writeBoolean(isHidden)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses CREATOR to rebuild instances from a parcel; newArray returns an array filled
     * with nulls.
     */
    companion object CREATOR : Parcelable.Creator<ParcelableState> {
        override fun createFromParcel(parcel: Parcel): ParcelableState {
            return ParcelableState(parcel)
        }

        override fun newArray(size: Int): Array<ParcelableState?> {
            return arrayOfNulls(size)
        }
    }
}
