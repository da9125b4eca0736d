/*
 * writeToParcel reads a snapshot from a Parcel into private fields and exposes them through the
 * ParcelableSnapshot properties, with all four counters fixed at zero. Each read advances the
 * parcel position, so the read order must match the parcel layout.
 */
package com.zalrobex.weplansdk

import android.os.Parcel

class ParcelableMetrics: ParcelableSnapshot {
    private var sampleCode: Int = 0
    private var meanValue: Double = 0.0
    private var minValue: Double = 0.0
    private var maxValue: Double = 0.0
    private var stdValue: Double = 0.0

    override val rxSuccess: Long get() = 0L

    override val txSuccess: Long get() = 0L

    override val txRetries: Long get() = 0L

    override val txBad: Long get() = 0L

    /**
     * Latency maps to the mean, jitter to std, packet loss to max and throughput to min.
     */
    override val latency: Double get() = meanValue

    override val jitter: Double get() = stdValue

    override val packetLoss: Double get() = maxValue

    override val throughput: Double get() = minValue

    override fun writeToParcel(parcel: Parcel) {
        with(parcel) {
            // Skips the leading fields that these metrics do not use
            readInt()
            readInt()
            readInt()
            readInt()
            // A byte flag of 1 means a byte array follows and is consumed.
            if(readByte().toInt() == 1) createByteArray()
            if(readInt() == 1) {
                readInt()
                createByteArray()
            }
            readString()
            readString()
            readInt()
            readInt()
            sampleCode = readInt()
            // The doubles are read in the order max, min, mean, std.
            maxValue = readDouble()
            minValue = readDouble()
            meanValue = readDouble()
            stdValue = readDouble()
        }
    }
}
