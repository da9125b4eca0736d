/*
 * Receives events of type T or an error reason; name defaults to null.
 */
package com.zalrobex.weplansdk

interface EventListener<T> {

    val name: String?
        get() = null

    fun onNewEvent(event: T)

    fun onError(reason: LabelledValue)
}
