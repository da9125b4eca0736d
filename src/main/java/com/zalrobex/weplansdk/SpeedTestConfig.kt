package com.zalrobex.weplansdk

/**
 * Settings of one transfer stream test (download or upload).
 */
interface SpeedTestConfig {
    val connectionSettings: ConnectionSettings
    val ckSize: Int
    val maxTimeSeconds: Int
    val timeAuto: Boolean
    val streamDelay: Long
    val parallelStreams: Int
    val graceTime: Double
    val samplingMillis: Long

    fun isValid(): Boolean = ckSize > 0 && maxTimeSeconds > 0 && parallelStreams > 0 && samplingMillis > 0
}
