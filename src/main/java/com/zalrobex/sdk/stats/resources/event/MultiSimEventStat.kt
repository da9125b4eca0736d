/*
 * Groups events per SIM and selects the one with the newest date.
 */
package com.zalrobex.sdk.stats.resources.event

interface MultiSimEventStat<T> {

    fun getEvents(): List<SimEventStat<T>>

    /**
     * Ties keep the first in list order; an empty list makes !! throw NullPointerException.
     */
    fun getLatestEvent(): SimEventStat<T> {
        return getEvents().maxByOrNull { it.getDate().millis }!!
    }

}
