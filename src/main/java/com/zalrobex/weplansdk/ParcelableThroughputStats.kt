package com.zalrobex.weplansdk

import android.os.Parcel

class ParcelableThroughputStats : ParcelableSnapshot {
    override var txSuccess: Long = 0
        private set
    override var rxSuccess: Long = 0
        private set
    override var txRetries: Long = 0
        private set
    override var txBad: Long = 0
        private set

    private var cellCount = 0

    private var txRate: Double = 0.0
    private var rxRate: Double = 0.0
    private var txRetryRate: Double = 0.0
    private var rxBadRate: Double = 0.0

    override val latency: Double
        get() = rxRate

    override val jitter: Double
        get() = rxBadRate

    override val packetLoss: Double
        get() = txRate

    override val throughput: Double
        get() = txRetryRate

    /**
     * Parcel values are positional, so reads must follow the order they were written; values not
     * kept are still read to move past them.
     */
    override fun writeToParcel(parcel: Parcel) {
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()

        // The byte array is present only when this flag byte is 1.
        if (parcel.readByte().toInt() == 1) {
            parcel.createByteArray()
        }

        // When this flag is 1, an int and then a byte array follow.
        if (parcel.readInt() == 1) {
            parcel.readInt()
            parcel.createByteArray()
        }

        parcel.readString()
        parcel.readString()

        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        // The remaining values are cell count, then alternating long and double fields.
        cellCount = parcel.readInt()
        txSuccess = parcel.readLong()
        txRate = parcel.readDouble()
        txRetries = parcel.readLong()
        txRetryRate = parcel.readDouble()
        txBad = parcel.readLong()
        rxRate = parcel.readDouble()
        rxSuccess = parcel.readLong()
        rxBadRate = parcel.readDouble()
    }
}
