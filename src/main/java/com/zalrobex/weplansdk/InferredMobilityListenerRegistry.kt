/*
 * Adds and removes MobilityInferenceListener instances; implementations decide when listeners are
 * called.
 */
package com.zalrobex.weplansdk

interface InferredMobilityListenerRegistry {

    fun addListener(inferredMobilityListener: MobilityInferenceListener)
    fun removeListener(inferredMobilityListener: MobilityInferenceListener)

}
