/*
 * Supplies a value of T on demand; out lets a provider of a subtype stand in.
 */
package com.zalrobex.weplansdk

interface ValueProvider2<out T> {
    fun get(): T
}
