/*
 * Functional interface that returns a Providable instance of type T on demand.
 */
package com.zalrobex.weplansdk

fun interface Provider2<T: Providable> {
    fun get(): T
}
