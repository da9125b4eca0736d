/*
 * Reports device-wide received and sent byte totals with loopback interface traffic subtracted.
 * Both counters are read again on every access of payload. For example, 10,000 total received
 * bytes with 1,500 on loopback give a bytesIn of 8,500.
 */
package com.zalrobex.weplansdk

import android.net.TrafficStats

internal class TrafficStatsProvider : ValueProvider {

    override val payload: TrafficCounter
        get() =
            TrafficSnapshot(
                TrafficStats.getTotalRxBytes() - loopbackRxBytes,
                TrafficStats.getTotalTxBytes() - loopbackTxBytes
            )

    private val loopbackRxBytes: Long
        get() =
            NetworkStatsReader.readStatistic("lo", "rx_bytes")

    private val loopbackTxBytes: Long
        get() =
            NetworkStatsReader.readStatistic("lo", "tx_bytes")

    private class TrafficSnapshot(
        override val bytesIn: Long,
        override val bytesOut: Long
    ) : TrafficCounter
}
