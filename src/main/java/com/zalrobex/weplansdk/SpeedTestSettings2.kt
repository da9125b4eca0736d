/*
 * Holds the fixed default speed test and connection settings as singletons.
 */
package com.zalrobex.weplansdk

interface SpeedTestSettings2 : SpeedTestConfig {

    /**
     * Samples every 200 over a maximum of 15 seconds, using 3 parallel streams.
     */
    object DefaultSpeedTestSettings: SpeedTestSettings2 {
        override val ckSize: Int = 100
        override val maxTimeSeconds: Int = 15
        override val timeAuto: Boolean = true
        override val streamDelay: Long = 300
        override val parallelStreams: Int = 3
        override val graceTime: Double = 1.5
        override val samplingMillis: Long = 200
        override val connectionSettings: ConnectionSettings = ConnectionSettingsDefault
    }

    /**
     * Connection timeout is half the socket timeout. Both buffer sizes are set to -1.
     */
    object ConnectionSettingsDefault: ConnectionSettings {
        override val soTimeout: Int = 10000
        override val connectTimeout: Int = 5000
        override val sendBuffer: Int = -1
        override val recvBuffer: Int = -1
    }
}
