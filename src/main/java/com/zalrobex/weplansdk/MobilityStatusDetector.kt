package com.zalrobex.weplansdk

import android.content.Context

class MobilityStatusDetector(private val context: Context) :
    AbstractEventSource<DetectedActivityType>() {

    private val mobilityRepository: MobilityDetector by lazy { context.repositoryProvider().getMobilityDetector() }

    override val source: SdkEventType get() {
        return SdkEventType.Mobility
    }

    init {
        mobilityRepository.init()
    }

    override fun startMonitoring() {

        // Attaches the listener that forwards each mobility change to publishStatus.
        mobilityRepository.addListener(listener)
    }

    override fun stopMonitoring() {

        // Detaches the listener, so no mobility changes are published after this call.
        mobilityRepository.removeListener(listener)
    }

    private val listener = object : MobilityStatusListener {
        override fun onMobilityChanged(mobilityStatus: DetectedActivityType) {

            publishStatus(mobilityStatus)
        }
    }
}
