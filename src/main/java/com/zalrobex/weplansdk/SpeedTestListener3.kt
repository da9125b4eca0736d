/*
 * Callback for a speed test's start, byte and time progress, failure and end.
 */
package com.zalrobex.weplansdk

internal interface SpeedTestListener3 {
    fun onStart()
    fun onProgress(
        snapshotBytes: Long,
        snapshotMillis: Long,
        sessionBytes: Long,
        sessionMillis: Long,
        progress: Double
    )

    fun onError(speedTestStreamError: Metrics, throwable: Throwable)
    fun onEnd()
}
