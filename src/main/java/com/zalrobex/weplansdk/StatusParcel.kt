/*
 * Parcelable holder of a version, three flags and a count, read through Checkable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them: an int, three
 * booleans, then an int. Changing either order alone shifts every later field. The no-argument
 * constructor starts with every flag false and both numbers zero.
 */
package com.zalrobex.weplansdk

import android.os.Parcel
import android.os.Parcelable

class StatusParcel(): Parcelable, Checkable {
    private var version: Int = 0
    private var isAvailable: Boolean = false
    private var isActive: Boolean = false
    private var isPaused: Boolean = false
    private var count: Int = 0

    constructor(parcel: Parcel) : this() {
        version = parcel.readInt()
        isAvailable = parcel.readBoolean()
        isActive = parcel.readBoolean()
        isPaused = parcel.readBoolean()
        count = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(version)
            writeBoolean(isAvailable)
            writeBoolean(isActive)
            writeBoolean(isPaused)
            writeInt(count)
        }
    }

    override val isEnabled: Boolean get() = isAvailable

    /**
     * isRoaming reports the isPaused flag and isMetered reports the isActive flag, so the property
     * names do not match the fields behind them.
     */
    override val isRoaming: Boolean get() = isPaused

    override val isMetered: Boolean get() = isActive

    /**
     * Android finds a Parcelable's creator through a static CREATOR field, which this named
     * companion provides.
     */
    companion object CREATOR: Parcelable.Creator<StatusParcel> {
        override fun createFromParcel(parcel: Parcel): StatusParcel {
            return StatusParcel(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<StatusParcel?> {
            return arrayOfNulls(size)
        }
    }
}
