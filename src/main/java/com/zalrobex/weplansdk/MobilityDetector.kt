package com.zalrobex.weplansdk

/**
 * Tracks mobility status and notifies registered listeners.
 */
interface MobilityDetector {

    /**
     * Init detector
     */
    fun init()

    /**
     * Notifies a mobility status change
     */
    fun notifyStatus(mobilityStatus: DetectedActivityType)

    fun addListener(mobilityListener: MobilityStatusListener)

    fun removeListener(mobilityListener: MobilityStatusListener)
}
