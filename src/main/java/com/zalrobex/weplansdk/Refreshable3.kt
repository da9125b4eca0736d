/*
 * Declares a single refresh operation for implementers to carry out.
 */
package com.zalrobex.weplansdk

interface Refreshable3 {
    fun refresh()
}
