/*
 * Declares a single refresh operation that takes no arguments and returns nothing.
 */
package com.zalrobex.weplansdk

interface Refreshable2 {
    fun refresh()
}
