/*
 * A property delegate whose value can be set once and read only after that. Reading it before it
 * is set, or setting it a second time, throws IllegalStateException.
 */
package com.zalrobex.mycoverage.commons.extensions

import kotlin.reflect.KProperty

class NotNullSingleValueVar<T> {
    private var value: T? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T =
            value ?: throw IllegalStateException("${property.name} not initialized")

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Only a non-null stored value blocks reassignment.
        this.value?.let { throw IllegalStateException("${property.name} already initialized") }
        this.value = value
    }
}
