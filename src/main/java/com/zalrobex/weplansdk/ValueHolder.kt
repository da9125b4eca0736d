/*
 * Supplies one NetworkDetail value; out variance lets a holder of a subtype be used wherever a
 * holder of NetworkDetail is expected.
 */
package com.zalrobex.weplansdk

internal interface ValueHolder<out T : NetworkDetail> {
    fun get(): T
}
