package com.zalrobex.sdk.stats.overlay

/**
 * Told when the global throughput overlay is requested.
 */
interface ThroughputOverlayListener {
    fun onGlobalThroughputOverlayRequested()
}
