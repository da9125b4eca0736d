/*
 * A callback that receives each new event of type T from a detector.
 */
package com.zalrobex.sdk.stats.resources.event

interface EventListenerStat<T> {
    fun onNewEvent(event: T)
}
