/*
 * Lets a component be started through one start call.
 */
package com.zalrobex.weplansdk

interface Startable {
    fun start()
}
