/*
 * The default service-state detector always reports a single Unknown service state on an Unknown
 * SIM. It ignores every listener call, reports itself inactive, and does nothing on refresh, so
 * callers can read data without registering anything. The multi-SIM wrapper and the status are
 * built by the two private classes below.
 */
package com.zalrobex.sdk.stats.resources.event

import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.domain.sim.SimStat
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface SdkEventDetectorProvider {
    /**
     * Each call builds a new detector and a new event, so the event date is the time of that call,
     * not a shared time.
     */
    fun getServiceStateEventDetector(): EventDetectorStat<MultiSimEventStat<ServiceStateStat>> {
        return DefaultEventDetector(DefaultMultiSimEvent(ServiceStateStat.Unknown))
    }

    private class DefaultMultiSimEvent<T>(private val event: T): MultiSimEventStat<T> {

        /**
         * The date is captured once, when DefaultMultiSimEvent is built, and the one-item list
         * means getLatestEvent never hits the empty-list throw.
         */
        private val defaultEvent = object: SimEventStat<T> {
            private val date: WeplanDate = WeplanDateUtils.now()

            override fun getDate(): WeplanDate = date

            override fun getEvent(): T = event

            override fun getSimInfo(): SimStat {
                return SimStat.Unknown
            }
        }
        override fun getEvents(): List<SimEventStat<T>> {
            return listOf(defaultEvent)
        }
    }

    /**
     * All listener methods are empty, so no callback ever fires.
     */
    private class DefaultEventDetector<T>(private val eventData: T)
        : EventDetectorStat<T> {

        override fun addListener(listener: EventListenerStat<T>) {

        }

        override fun clearListeners() {

        }

        override fun removeListener(listener: EventListenerStat<T>) {

        }

        override fun isActive(): Boolean {
            return false
        }

        override fun refresh() {

        }

        /**
         * Each call creates a new status stamped with the current time, so its elapsed time is
         * close to zero right after the call.
         */
        override fun getLatestStatus(): EventGetterStat.Status<T>? {
            return object : EventGetterStat.Status<T> {
                val date: WeplanDate = WeplanDateUtils.now()

                override fun getStatus(): T {
                    return eventData
                }

                override fun getDetectionDate(): WeplanDate {
                    return date
                }
            }
        }

    }
}
