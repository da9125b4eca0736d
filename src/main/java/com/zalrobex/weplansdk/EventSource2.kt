package com.zalrobex.weplansdk

/**
 * Source of events of type T with named listeners.
 */
interface EventSource2<T> : StatusProvider<T> {
    /**
     * Errors are ignored unless onError is given.
     */
    fun listen2(onError: (LabelledValue) -> Unit = {}, onNewEvent: (T) -> Unit): EventListener2<T>
    fun addListener(listener: EventListener2<T>)
    fun removeListener(listener: EventListener2<T>)
    fun clearListeners()
    fun getListenerNames(): List<String>

    fun isActive(): Boolean


    object EventSourceDefaults {
        fun <T> EventSource2<T>.listenDefault(onError: (LabelledValue) -> Unit, onNewEvent: (T) -> Unit): EventListener2<T> {
            // Wraps the two lambdas as a single listener.
            return object : EventListener2<T> {
                override fun onNewEvent(event: T) {
                    onNewEvent.invoke(event)
                }

                override fun onError(error: LabelledValue) {
                    onError.invoke(error)
                }
            }.also {
                removeListener(it)
            }
        }

        /**
         * Value from getCurrentData2, kept apart from getCurrentValue, which reads getData3.
         */
        fun <T> EventSource2<T>.getLastValue(): T {
            return getCurrentData2()
        }

        fun <T> EventSource2<T>.getCurrentValue(): T {
            return getData3()
        }
    }
}
