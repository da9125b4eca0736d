/*
 * Ping report whose values live in a PingResultBuilder: callers set fields and add response
 * records through the set and with methods. build then wraps that same builder without copying it.
 * Every property except jitter reads the builder's current state, so later changes to the builder
 * show through a built report. Jitter is derived from the gaps between consecutive response times
 * and is cached on the first access of stats.
 */
package com.zalrobex.weplansdk

import kotlin.math.abs

internal class PingResult2 private constructor(private val builder: PingResultBuilder): PingReport {

    /**
     * Example: response times 10, 14 and 11 give gaps 4 and 3, sorted to [3, 4], so min is 3, max
     * is 4 and avg is 3.5. Records added after the first read of stats do not change this cached
     * value.
     */
    private val jitter: PingReport.PingStats.JitterInfo by lazy {
        val jitterList = builder.records.run {
            val differences = mutableListOf<Double>()
            // With zero or one record the range is empty and no gaps are produced, so min, max and
            // avg all come out as 0.0.
            for (index in 0 until size - 1) {
                differences.add(abs(get(index).time - get(index + 1).time))
            }
            differences.sortedWith(DoubleComparator())
        }

        val min = jitterList.firstOrNull() ?: 0.0
        val max = jitterList.lastOrNull() ?: 0.0

        var sum = 0.0
        if (jitterList.isNotEmpty()) {
            val iterator = jitterList.listIterator(jitterList.size)
            while (iterator.hasPrevious()) {
                sum += iterator.previous()
            }
        }

        // Dividing by at least 1 keeps an empty gap list from dividing by zero.
        val avg = sum.div(
            Math.max(
                1,
                jitterList.size
            )
        )

        LatencyJitter(min, max, avg)
    }

    /**
     * This is the builder's live mutable list, not a copy.
     */
    override val responses: List<PingReport.PingResponse>
        get() = builder.records

    override val count: Int
        get() = builder.count2
    /**
     * A missing error reads as an empty string.
     */
    override val error: String
        get() = builder.error2 ?: ""
    override val exitValue: ProcessExitCode
        get() = builder.exitValue2
    override val interval: Long
        get() = builder.interval2
    override val ip: String
        get() = builder.ip2
    /**
     * Packet and latency info that were not set read as zeros (as a stored report without stats
     * reads back).
     */
    override val stats: PingReport.PingStats
        get() = PingStatsData(
                packetInfo = builder.packetInfo2 ?: PingTransferStatsImpl(0, 0, 0.0, 0),
                latencyInfo = builder.latencyInfo2 ?: PingRttStatsImpl(0.0, 0.0, 0.0, 0.0),
                jitter = jitter
            )
    override val url: String
        get() = builder.url2

    private class PingStatsData(
            override val packetInfo: PingReport.PingStats.PacketInfo,
            override val latencyInfo: PingReport.PingStats.LatencyInfo,
            override val jitter: PingReport.PingStats.JitterInfo
    ): PingReport.PingStats

    class PingResultBuilder {
        internal val records = mutableListOf<PingReport.PingResponse>()
        fun addRecord(record: PingReport.PingResponse): PingResultBuilder = apply { records.add(record) }

        /**
         * The properties ending in 2 expose the private fields below so that PingResult2 can read
         * them.
         */
        val count2: Int
            get() = count
        val error2: String?
            get() = error
        val exitValue2: ProcessExitCode
            get() = exitValue
        val interval2: Long
            get() = intervalMillis
        val ip2: String
            get() = ip
        val latencyInfo2: PingReport.PingStats.LatencyInfo?
            get() = latencyInfo
        val packetInfo2: PingReport.PingStats.PacketInfo?
            get() = packetInfo
        val url2: String
            get() = url

        fun build(): PingResult2 = PingResult2(this)

        private var error: String? = null
        fun setError(error: String?) { this.error = error }
        fun withError(error: String) = apply { setError(error) }

        private var ip: String = ""
        fun setIp(ip: String) { this.ip = ip }
        fun withIp(ip: String) = apply { setIp(ip) }

        private var url: String = ""
        fun setUrl(url: String) { this.url = url }
        fun withUrl(url: String) = apply { setUrl(url) }

        private var count: Int = 0
        fun setCount(count: Int) { this.count = count }
        fun withCount(count: Int) = apply { setCount(count) }

        private var exitValue: ProcessExitCode = ProcessExitCode.UnknownExitCode
        fun setExitValue(exitValue: ProcessExitCode) { this.exitValue = exitValue }
        /**
         * Maps a raw process exit code through ProcessExitCode.fromExitCode; until it is set,
         * exitValue stays UnknownExitCode.
         */
        fun withExitValue(exitValue: Int) = apply { setExitValue(ProcessExitCode.fromExitCode(exitValue)) }

        private var intervalMillis: Long = 0L
        fun setInterval(intervalMillis: Long) { this.intervalMillis = intervalMillis }
        /**
         * Converts seconds to milliseconds and truncates, so 1.5 becomes 1500 and 0.0015 becomes
         * 1.
         */
        fun withIntervalInSeconds(intervalInSeconds: Double)
                = apply { setInterval((intervalInSeconds * 1000).toLong()) }

        private var packetInfo: PingReport.PingStats.PacketInfo? = null
        fun setPacketInfo(packetInfo: PingReport.PingStats.PacketInfo?) { this.packetInfo = packetInfo }
        fun withPacketInfo(packetInfo: PingReport.PingStats.PacketInfo) = apply { setPacketInfo(packetInfo) }

        private var latencyInfo: PingReport.PingStats.LatencyInfo? = null
        fun setLatencyInfo(latencyInfo: PingReport.PingStats.LatencyInfo?) { this.latencyInfo = latencyInfo }
        fun withLatencyInfo(latencyInfo: PingReport.PingStats.LatencyInfo) = apply { setLatencyInfo(latencyInfo) }
    }
}
