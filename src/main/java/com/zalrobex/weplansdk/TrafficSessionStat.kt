/*
 * Describes one traffic session: its direction, bytes, duration, foreground package, network,
 * throughput data and histogram, plus a throughput figure derived from bytes and duration.
 */
package com.zalrobex.weplansdk

interface TrafficSessionStat : CellEventSource {
    val type: Direction
    val bytes: Long
    val durationInMillis: Long
    val foregroundPackageName: String
    val network: NetworkType
    val sessionStats: ThroughputSessionStats?
    val settings: ThroughputSettings
    val bytesHistogram: List<Long>

    enum class Direction(private val code: Int) {
        Unknown(-1),
        Download(1),
        Upload(2);

        fun getValue(): Int = code

        companion object Factory {
            fun fromValue(value: Int): Direction {
                // Only 1 and 2 map to a direction. Any other code, including -1, gives Unknown.
                return when (value) {
                    Download.getValue() -> Download
                    Upload.getValue() -> Upload
                    else -> Unknown
                }
            }
        }
    }

    // Duration used as divisor, never below 1 ms
    private val safeDurationInMillis: Long
        get() = this.durationInMillis.takeIf { it > 0 } ?: 1

    /**
     * Bits divided by 1024 twice, then by seconds. Example: 1,048,576 bytes over 1,000 ms gives
     * 8.0, and the same bytes with a zero duration give 8000.0.
     */
    fun getThroughputMbps(): Double {
        return bytes.toDouble().times(8)
            .div(1024.0)
            .div(1024.0)
            .div(safeDurationInMillis)
            .times(1000)
    }
}
