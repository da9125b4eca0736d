/*
 * Describes one data transfer over a connection and derives speeds, total bytes and validity from
 * the raw fields. Validity is left to connectionValidator for this connection type.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface ConnectionTransferStats {
    val downloadBytes: Long
    val connection: ConnectionType
    val date: WeplanDate
    val durationInMillis: Long
    val uploadBytes: Long

    val latencyInMillis: Long
    val pingInMillis: Long

    val connectionValidator: ConnectionSampling

    val downloadSpeedInMbps: Double
        get() = toMbps(downloadBytes)

    val uploadSpeedInMbps: Double
        get() = toMbps(uploadBytes)
    
    private val safeDurationInMillis: Long
        get() = if (durationInMillis <= 0) 1 else durationInMillis

    val totalBytes: Long
        get() = downloadBytes + uploadBytes

    val isValid: Boolean
        get() = connectionValidator.isValid(connection)

    private fun toMbps(bytes: Long): Double {
        // Converts bytes to megabits, with 1024 × 1024 bits per megabit, per second. For example,
        // 1,048,576 bytes over 8000 ms gives 8,388,608 × 1000 / 1,048,576 / 8000 = 1.0 Mbps.
        return (bytes * 8.0) * 1000.0 / 1024.0 / 1024.0 / safeDurationInMillis
    }
}
