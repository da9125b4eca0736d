/*
 * Extends SimInfo2 with slot, tint color, SIM state and a nullable enabled flag.
 */
package com.zalrobex.weplansdk

interface SimInfo: SimInfo2 {
    val slotIndex: Int
    override val subscriptionId: Int
    val tintColor: Int
    val simState: SimState
    fun isEnabled(): Boolean?
}
