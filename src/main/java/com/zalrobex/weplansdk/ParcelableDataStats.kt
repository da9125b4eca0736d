/*
 * Reads link statistics from a Parcel in a fixed field order. It first skips a header of ints,
 * optional byte arrays, booleans and strings, keeping only sampleCount. It then reads four pairs
 * of a long counter and a double ratio. Counters and ratios start at zero and, with private
 * setters, change only through this read.
 */
package com.zalrobex.weplansdk

import android.os.Parcel

class ParcelableDataStats(): ParcelableSnapshot {
    override val jitter: Double
        get() = txBadRatio
    override val latency: Double
        get() = rxSuccessRatio
    override val packetLoss: Double
        get() = txSuccessRatio
    override var rxSuccess: Long = 0L
        private set
    override val throughput: Double
        get() = txRetriesRatio
    override var txBad: Long = 0L
        private set
    override var txRetries: Long = 0L
        private set
    override var txSuccess: Long = 0L
        private set

    private var sampleCount: Int = 0
    private var txSuccessRatio: Double = 0.0
    private var rxSuccessRatio: Double = 0.0
    private var txRetriesRatio: Double = 0.0
    private var txBadRatio: Double = 0.0

    override fun writeToParcel(parcel: Parcel) {
        // Skip the fields stored ahead of the link statistics
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        // A flag byte of 1 means a byte array follows; with any other value nothing more is read
        // for this field.
        if (parcel.readByte().toInt() == 1) {
            parcel.createByteArray()
        }
        // A flag int of 1 means an int and a byte array follow.
        if (parcel.readInt() == 1) {
            parcel.readInt()
            parcel.createByteArray()
        }
        parcel.readBoolean()
        parcel.readBoolean()
        parcel.readString()
        parcel.readString()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        sampleCount = parcel.readInt()
        parcel.readBoolean()

        // Each counter is followed by its ratio, so reading these out of this order would misalign
        // every later value.
        txSuccess = parcel.readLong()
        txSuccessRatio = parcel.readDouble()
        txRetries = parcel.readLong()
        txRetriesRatio = parcel.readDouble()
        txBad = parcel.readLong()
        txBadRatio = parcel.readDouble()
        rxSuccess = parcel.readLong()
        rxSuccessRatio = parcel.readDouble()
    }
}
