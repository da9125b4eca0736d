package com.zalrobex.weplansdk

/**
 * Implemented by components that react to each new mobility result.
 */
interface MobilityInferenceListener {
    /**
     * Called when a new mobility is inferred.
     */
    fun onMobilityInferred(inferredMobility: DetectedActivityType)
}
