/*
 * Callbacks for a speed test's ping, download and upload phases, each with start, progress and
 * end, plus overall end and fatal error; every method has an empty default, so implementers
 * override only what they need.
 */
package com.zalrobex.sdk.stats.resources.repository.speedtest

interface SpeedTestListenerSdk {
    fun onPingStart() {}
    fun onPingUpdate(latency: Double, jitter: Double, packetLoss: Double, progress: Double) {}
    fun onPingEnd() {}
    fun onDownloadStart() {}
    fun onDownloadUpdate(throughput: Double, progress: Double) {}
    fun onDownloadEnd() {}
    fun onUploadStart() {}
    fun onUploadUpdate(throughput: Double, progress: Double) {}
    fun onUploadEnd() {}
    fun onEnd() {}
    fun onCriticalError(throwable: Throwable) {}
}
