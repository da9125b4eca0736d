/*
 * An event source whose detector is set through setEventDetector. The defaults forward subscribing
 * and last- or current-event lookups to EventSource2's shared defaults, so they behave as they do
 * for any EventSource2.
 */
package com.zalrobex.weplansdk

interface EventDetectorSource<T> : EventSource2<T> {

    fun setEventDetector(eventDetector: EventSource2<T>)

    object EventDetectorSourceDefaults {
        fun <T> subscribe(source: EventDetectorSource<T>, onError: (LabelledValue) -> Unit, onNewEvent: (T) -> Unit) = with(EventSource2.EventSourceDefaults) { source.listenDefault(onError, onNewEvent) }

        fun <T> getLastEvent(source: EventDetectorSource<T>) = with(EventSource2.EventSourceDefaults) { source.getLastValue() }

        fun <T> getCurrentEvent(source: EventDetectorSource<T>) = with(EventSource2.EventSourceDefaults) { source.getCurrentValue() }
    }

}
