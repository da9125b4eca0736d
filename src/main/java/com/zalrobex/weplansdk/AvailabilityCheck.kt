/*
 * Single-method functional interface reporting whether something is currently available.
 */
package com.zalrobex.weplansdk

fun interface AvailabilityCheck {
    fun isAvailable(): Boolean
}
