/*
 * Contract for registering throughput overlay listeners and broadcasting a global overlay request
 * to them.
 */
package com.zalrobex.sdk.stats.overlay

interface ThroughputOverlayController {
    fun addThroughputOverlayListener(callback: ThroughputOverlayListener)
    fun removeThroughputOverlayListener(callback: ThroughputOverlayListener)

    fun requestGlobalThroughputOverlay()
}
