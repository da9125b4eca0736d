/*
 * Returns SIM subscriptions as a list of a SimInfo2 subtype.
 */
package com.zalrobex.weplansdk

interface SimSubscriptionProvider<out T: SimInfo2> {
    fun getSimSubscriptionList(): List<T>
}
