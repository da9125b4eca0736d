/*
 * Keeps a list of throughput overlay listeners without duplicates and asks each one to show the
 * global overlay when a request arrives.
 */
package com.zalrobex.sdk.stats.overlay

object OverlayController : ThroughputOverlayController {

    private val overlayListeners = mutableListOf<ThroughputOverlayListener>()

    override fun addThroughputOverlayListener(callback: ThroughputOverlayListener) {
        if (!overlayListeners.contains(callback)) {
            overlayListeners.add(callback)
        }
    }

    override fun removeThroughputOverlayListener(callback: ThroughputOverlayListener) {
        if (overlayListeners.contains(callback)) {
            overlayListeners.remove(callback)
        }
    }

    override fun requestGlobalThroughputOverlay() {
        // Listeners are called in the order they were added and must not add or remove listeners
        // while this loop runs.
        overlayListeners.forEach {
            it.onGlobalThroughputOverlayRequested()
        }
    }
}
