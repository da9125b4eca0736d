/*
 * Bridges an EventSource2 of SDK events to the stats EventDetectorStat contract, converting every
 * event with the subclass's toStatsEvent. The latest status is converted again on each request
 * while keeping the source's detection date. Each stats listener is wrapped once in a
 * ListenerAdapter and registered with the source; the map remembers the wrapper so removal can
 * unregister that same object. refresh and isActive simply pass through to the source.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.resources.event.EventDetectorStat
import com.zalrobex.sdk.stats.resources.event.EventGetterStat
import com.zalrobex.sdk.stats.resources.event.EventListenerStat
import com.zalrobex.utils.date.WeplanDate

abstract class StatsEventDetector<SDK_EVENT, STATS_EVENT> : EventDetectorStat<STATS_EVENT> {

    abstract fun toStatsEvent(sdkEvent: SDK_EVENT): STATS_EVENT

    private class StatusImpl<STATS_EVENT>(private val status: STATS_EVENT, private val detectionDate: WeplanDate) : EventGetterStat.Status<STATS_EVENT> {
        override fun getDetectionDate(): WeplanDate  = detectionDate

        override fun getStatus(): STATS_EVENT = status
    }

    abstract val source: EventSource2<SDK_EVENT>

    override fun getLatestStatus(): EventGetterStat.Status<STATS_EVENT>? {
        return source.latestStatus?.let {
            // Returns null when the source has no status yet.
            StatusImpl(toStatsEvent(it.status), it.detectionDate)
        }
    }

    private class ListenerAdapter<SDK_EVENT, STATS_EVENT>(private val listener: EventListenerStat<STATS_EVENT>, private val detector: StatsEventDetector<SDK_EVENT, STATS_EVENT>) : EventListener<SDK_EVENT> {
        /**
         * A source error is logged nowhere and never reaches the stats listener.
         */
        override fun onError(error: LabelledValue) {
            // Errors from the source are not forwarded to the stats listener
        }

        override fun onNewEvent(event: SDK_EVENT) {
            listener.onNewEvent(detector.toStatsEvent(event))
        }

    }

    /**
     * Keyed by the stats listener, so its equals and hashCode decide what counts as a duplicate.
     */
    private val listeners = hashMapOf<EventListenerStat<STATS_EVENT>, EventListener<SDK_EVENT>>()
    override fun addListener(listener: EventListenerStat<STATS_EVENT>) {
        // Adding the same listener twice is ignored, so the source never gets two wrappers for it.
        if (!listeners.containsKey(listener)) {
            val cb = ListenerAdapter(listener, this)
            listeners[listener] = cb
            source.addListener(cb)
        }
    }

    override fun clearListeners() {
        listeners.clear()
        source.clearListeners()
    }

    override fun isActive(): Boolean = source.isActive()

    override fun refresh() {
        source.refresh()
    }

    override fun removeListener(listener: EventListenerStat<STATS_EVENT>) {
        // A listener never added here is ignored.
        if (listeners.containsKey(listener)) {
            val cb = listeners[listener]
            cb?.let {
                source.removeListener(it)
            }
            listeners.remove(listener)
        }
    }


}
