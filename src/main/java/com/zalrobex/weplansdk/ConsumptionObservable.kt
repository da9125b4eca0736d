/*
 * Lets a source register listeners for consumption updates, with the listener type left generic.
 */
package com.zalrobex.weplansdk

interface ConsumptionObservable<Listener> {

    fun addConsumptionListener(consumptionListener: Listener)
}
