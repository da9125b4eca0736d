/*
 * Lets a component report through one boolean query whether it is currently enabled.
 */
package com.zalrobex.weplansdk

interface Enableable {
    fun isEnabled(): Boolean
}
