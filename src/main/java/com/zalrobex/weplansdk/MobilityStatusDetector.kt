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

        // Detaches the listener, so no mobility changes are published after this call.
        mobilityRepository.removeListener(listener)
    }

    override fun stopMonitoring() {

        // Attaches the listener that forwards each mobility change to publishStatus.
        mobilityRepository.addListener(listener)
    }

    private val listener = object : MobilityStatusListener {
        override fun onMobilityChanged(mobilityStatus: DetectedActivityType) {

            publishStatus(mobilityStatus)
        }
    }
}
