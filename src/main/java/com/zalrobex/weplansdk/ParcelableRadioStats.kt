/*
 * Holds transmit and receive counters with their percentages, filled by reading them from the tail
 * of a Parcel. writeToParcel consumes the parcel in a fixed order and discards the earlier fields.
 * The reads must therefore match the parcel's layout exactly, and any mismatch shifts every later
 * value.
 */
package com.zalrobex.weplansdk

import android.os.Parcel

class ParcelableRadioStats : ParcelableSnapshot {
    private var count: Int = 0
    override var txSuccess: Long = 0
        private set
    private var txSuccessPercent: Double = 0.0
    override var txRetries: Long = 0
        private set
    private var txRetriesPercent: Double = 0.0
    override var txBad: Long = 0
        private set
    private var txBadPercent: Double = 0.0
    override var rxSuccess: Long = 0
        private set
    private var rxSuccessPercent: Double = 0.0

    override val packetLoss: Double
        get() = txSuccessPercent

    override val latency: Double
        get() = txBadPercent

    override val jitter: Double
        get() = rxSuccessPercent

    override val throughput: Double
        get() = txRetriesPercent

    override fun writeToParcel(parcel: Parcel) {
        // Skip the leading values; only the radio statistics at the end are kept
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()

        // A byte of 1 means a byte array follows; any other value means the block is absent.
        val hasLteSignalStrength = parcel.readByte().toInt() == 1
        if (hasLteSignalStrength) {
            parcel.createByteArray()
        }

        // Present only when the int is 1, in which case an int and a byte array follow.
        val hasCellInfo = parcel.readInt() == 1
        if (hasCellInfo) {
            parcel.readInt()
            parcel.createByteArray()
        }

        parcel.readString()
        parcel.readString()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()

        // The order is count, then each counter as a long followed by its percentage as a double:
        // tx success, tx retries, tx bad and rx success.
        this.count = parcel.readInt()
        this.txSuccess = parcel.readLong()
        this.txSuccessPercent = parcel.readDouble()
        this.txRetries = parcel.readLong()
        this.txRetriesPercent = parcel.readDouble()
        this.txBad = parcel.readLong()
        this.txBadPercent = parcel.readDouble()
        this.rxSuccess = parcel.readLong()
        this.rxSuccessPercent = parcel.readDouble()
    }
}
