/*
 * Defines an event source that keeps named listeners and exposes its current status. listen2 wraps
 * a pair of lambdas in an EventListener and registers it through addListener. It returns that
 * listener, which is the object a caller later passes to removeListener.
 */
package com.zalrobex.weplansdk

interface EventSource2<T> : StatusProvider<T> {
    fun listen2(onError: (LabelledValue) -> Unit = {}, onNewEvent: (T) -> Unit): EventListener<T> =
        EventSourceDefaults.run { listenDefault(onError, onNewEvent) }
    fun addListener(listener: EventListener<T>)
    fun removeListener(listener: EventListener<T>)
    fun clearListeners()
    fun getListenerNames(): List<String>

    fun isActive(): Boolean


    object EventSourceDefaults {
        fun <T> EventSource2<T>.listenDefault(onError: (LabelledValue) -> Unit = {}, onNewEvent: (T) -> Unit): EventListener<T> {
            return object : EventListener<T> {
                override fun onNewEvent(event: T) {
                    onNewEvent.invoke(event)
                }

                override fun onError(error: LabelledValue) {
                    onError.invoke(error)
                }
            }.also {
                // The listener is registered before it is returned, and the returned object is the
                // handle that removeListener needs.
                addListener(it)
            }
        }

        /**
         * Value from getCurrentData, kept apart from getCurrentValue, which reads getData.
         */
        fun <T> EventSource2<T>.getLastValue(): T? {
            return getCurrentData()
        }

        fun <T> EventSource2<T>.getCurrentValue(): T? {
            return getData()
        }
    }
}
