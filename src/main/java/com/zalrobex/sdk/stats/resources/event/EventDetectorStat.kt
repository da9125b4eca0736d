/*
 * A detector adds listener management and an active flag to the read side it inherits.
 */
package com.zalrobex.sdk.stats.resources.event

interface EventDetectorStat<T> : EventGetterStat<T> {
    fun addListener(listener: EventListenerStat<T>)
    fun clearListeners()
    fun removeListener(listener: EventListenerStat<T>)
    fun isActive(): Boolean

    /**
     * Wraps the lambda in a listener, registers it, and returns the wrapper, which is the only
     * handle removeListener can take later.
     */
    fun addListener(onNewEvent: (T) -> Unit): EventListenerStat<T> {
        val listenerSdk = object : EventListenerStat<T> {
            override fun onNewEvent(event: T) {
                onNewEvent.invoke(event)
            }
        }
        addListener(listenerSdk)
        return listenerSdk
    }
}
