/*
 * Receives a callback with the newly detected activity type whenever mobility changes.
 */
package com.zalrobex.weplansdk

interface MobilityStatusListener {
    fun onMobilityChanged(mobilityStatus: DetectedActivityType)
}
