/*
 * Lets an object receive a single callback whose type is chosen by the implementer.
 */
package com.zalrobex.weplansdk

interface CallbackSetter<T> {

    fun setCallback(callback: T)
}
