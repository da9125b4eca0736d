package com.zalrobex.weplansdk

/**
 * Event source that also accepts another event source as its detector.
 */
interface EventDetectorSource<T> : EventSource2<T> {

    fun setEventDetector(eventDetector: EventSource2<T>)

    object EventDetectorSourceDefaults {
        // These helpers only forward to the matching EventSource2 defaults.
        fun <T> subscribe(source: EventDetectorSource<T>, onError: (Status) -> Unit, onNewEvent: (T) -> Unit) = EventSource2.EventSourceDefaults.listenDefault(source, onError, onNewEvent)

        fun <T> getLastEvent(source: EventDetectorSource<T>) = EventSource2.EventSourceDefaults.getLastValue(source)

        fun <T> getCurrentEvent(source: EventDetectorSource<T>) = EventSource2.EventSourceDefaults.getCurrentValue(source)
    }

}
