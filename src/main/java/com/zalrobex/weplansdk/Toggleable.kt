/*
 * An EventSource2 whose event production can also be switched on or off through enable and
 * disable.
 */
package com.zalrobex.weplansdk

interface Toggleable<T : Any> : EventSource2<T> {

    fun enable()
    fun disable()

}
