/*
 * Forwards every event from a fixed list of trigger events to one callback. For each event a
 * stream is taken from the EventHub and paired with a listener that passes new events to the
 * callback and ignores errors. start adds these listeners and stop removes them. The started flag
 * turns a repeated start or stop into a no-op, so a listener is never added twice.
 */
package com.zalrobex.weplansdk

class EventController(
    private val eventDetectorProvider: EventHub,
    private val eventList: List<TriggerEvent<Any>>,
    private val eventCallback: (Any) -> Unit
) {

    /**
     * Built on the first start, because stop reads it only after a start. An event listed twice
     * collapses to one map entry.
     */
    private val detectors: Map<TriggerEvent<Any>, DetectorHolder<Any>> by lazy {
        val map = HashMap<TriggerEvent<Any>, DetectorHolder<Any>>()
        eventList.forEach { appEvent ->
            map[appEvent] =
                DetectorHolder(eventDetectorProvider.getStream(appEvent), EventListener())
        }

        map
    }
    
    private var started = false

    /**
     * Pauses all detectors.
     */
    fun stop() {
        if (started) {
            detectors.values.forEach {
                it.stopDetector()
            }

            started = false
        }
    }

    /**
     * Starts all detectors.
     */
    fun start() {
        if (!started) {
            detectors.values.forEach {
                it.startDetector()
            }

            started = true
        }
    }

    private inner class EventListener : com.zalrobex.weplansdk.EventListener<Any> {
        override fun onError(error: LabelledValue) {
            // Do nothing
        }

        override val name: String
            get() = this@EventController.javaClass.simpleName

        override fun onNewEvent(event: Any) {
            eventCallback(event)
        }
    }

    private class DetectorHolder<Type>(
        private val detector: EventSource2<Type>,
        private val listener: com.zalrobex.weplansdk.EventListener<Type>
    ) {
        fun startDetector() {
            detector.addListener(listener)
        }

        fun stopDetector() {
            detector.removeListener(listener)
        }
    }

}
