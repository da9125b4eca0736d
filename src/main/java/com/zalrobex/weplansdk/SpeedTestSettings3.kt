/*
 * Extends SpeedTestConfig with default objects: DefaultSpeedTestSettings sets ckSize 20, three
 * parallel streams, a 15-second maximum, 200 ms sampling and stream timings, and uses
 * DefaultConnectionSettings for socket buffers and timeouts.
 */
package com.zalrobex.weplansdk

interface SpeedTestSettings3: SpeedTestConfig {

    object DefaultSpeedTestSettings : SpeedTestSettings3 {
        override val connectionSettings: ConnectionSettings = DefaultConnectionSettings
        override val ckSize: Int = 20
        override val parallelStreams: Int = 3
        override val maxTimeSeconds: Int = 15
        override val samplingMillis: Long = 200L
        override val timeAuto: Boolean = true
        override val streamDelay: Long = 300L
        override val graceTime: Double = 1.5
    }

    object DefaultConnectionSettings : ConnectionSettings {
        override val sendBuffer: Int = 16384
        override val recvBuffer: Int = -1
        override val connectTimeout: Int = 5000
        override val soTimeout: Int = 10000
    }
}
