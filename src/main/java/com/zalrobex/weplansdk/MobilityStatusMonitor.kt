/*
 * Turns mobility inferences from an InferredMobilityListenerRegistry into Mobility events. It
 * publishes only when the inferred DetectedActivityType differs from the last one kept in
 * mobilityStatus.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.logger.Logger

class MobilityStatusMonitor(private val inferredMobilityDetector: InferredMobilityListenerRegistry) :
    AbstractEventSource<DetectedActivityType>() {

    private var mobilityStatus: DetectedActivityType = DetectedActivityType.UNKNOWN

    /**
     * Repeated equal inferences publish nothing, and because the field starts as UNKNOWN, an
     * inferred UNKNOWN that arrives before any other value is dropped as well.
     */
    private fun setMobilityStatus(inferredMobilityStatus: DetectedActivityType) {
        if (inferredMobilityStatus != mobilityStatus) {
            this.mobilityStatus = inferredMobilityStatus
            publishStatus(inferredMobilityStatus)
        }
    }

    private val listener = object : MobilityInferenceListener {
        override fun onMobilityInferred(inferredMobility: DetectedActivityType) {
            setMobilityStatus(inferredMobility)
        }
    }

    override val source: SdkEventType = SdkEventType.Mobility

    override fun startMonitoring() {
        Logger.info("Starting ${MobilityStatusMonitor::class.java.simpleName}")
        // Publishes the last kept status, UNKNOWN if nothing was inferred yet, without any change
        // check.
        publishStatus(this.mobilityStatus)
        inferredMobilityDetector.removeListener(listener)
    }

    override fun stopMonitoring() {
        Logger.info("Stopping ${MobilityStatusMonitor::class.java.simpleName}")
        inferredMobilityDetector.addListener(listener)
    }

}
