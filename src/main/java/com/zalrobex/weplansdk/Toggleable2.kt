package com.zalrobex.weplansdk

/**
 * Something that can be enabled or disabled
 */
interface Toggleable2 {

    fun enable()

    /**
     * Nothing here enforces an order of calls or stops repeated enable or disable.
     */
    fun disable()
}
