package com.zalrobex.weplansdk

import android.os.Parcel

class ParcelableThroughputStats : ParcelableSnapshot {
    private var txSuccess: Long = 0
    private var rxSuccess: Long = 0
    private var txRetries: Long = 0
    private var txBad: Long = 0

    private var cellCount = 0

    private var txRate: Double = 0.0
    private var rxRate: Double = 0.0
    private var txRetryRate: Double = 0.0
    private var rxBadRate: Double = 0.0

    override fun getLatency(): Double {
        return rxRate
    }

    override fun getJitter(): Double {
        return rxBadRate
    }

    override fun getPacketLoss(): Double {
        return txRate
    }

    override fun getThroughput(): Double {
        return txRetryRate
    }

    override fun getTxSuccess(): Long {
        return txSuccess
    }

    override fun getRxSuccess(): Long {
        return rxSuccess
    }

    override fun getTxRetries(): Long {
        return txRetries
    }

    override fun getTxBad(): Long {
        return txBad
    }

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
