/*
 * Builds an analytics event queue: createQueue wires an AnalyticsManager to an in-memory store and
 * a remote data source for the given URL. The store tags each added snapshot with a sequential id
 * and a retry budget that gets smaller as the queue grows. getEvents hands out a batch, addAll
 * deletes events by id, remove takes one retry from each listed event, and flush deletes every
 * event with no retries left. All state lives in the store's list, so queued events do not outlive
 * the process.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.logger.Logger

object AnalyticsEventQueueFactory {

    /**
     * Each call builds a new manager with its own empty store, so queues from separate calls share
     * no events.
     */
    fun createQueue(context: Context, analyticsUrl: String): EventLogger2 {
        return AnalyticsManager(context, MemoryEventStorage(), AnalyticsRemoteDataSource(analyticsUrl))
    }

    private class MemoryEventStorage : EventQueue<RetryableEvent> {
        /**
         * Incremented on each add, so ids are distinct within one store; addAll and remove match
         * events by this id.
         */
        private var nextId = 0L
        private val events = mutableListOf<RetryableEvent>()

        /**
         * The more events are queued, the fewer sync retries a new event gets
         */
        private fun getRemainingSyncTries(): Int {
            // Uses the size before the new event is added: with 30 queued events a new one gets 2
            // tries, and with 75 or more it gets 0 and is dropped by the next flush.
            return when (events.size) {
                in (0 until 25) -> 3
                in (25 until 50) -> 2
                in (50 until 75) -> 1
                else -> 0
            }
        }

        override fun add(event: NamedDataSnapshot) {
            events.add(RetryableEvent(id = nextId++, analyticsEvent = event, remainingTries = getRemainingSyncTries()))
        }

        override fun flush() {
            // This list holds the events with no retries left; passing it to addAll deletes them
            // from the store by id.
            val retryableEvents = events
                .filterNot(RetryableEvent::hasRetriesLeft)

            if (retryableEvents.isNotEmpty()) {
                Logger.Log.info("Remove ${retryableEvents.size} events")
                this.addAll(retryableEvents)
            } else {
                Logger.Log.info("No events to remove due to failed sync")
            }
        }

        override fun remove(eventList: List<RetryableEvent>) {
            try {
                Logger.Log.info("Events before mark as sync fail: ${events.size}")
                eventList
                    .toList()
                    .map(RetryableEvent::getId)
                    .run {
                        // Only events whose ids appear in eventList lose a retry; they stay in the
                        // list until a flush drops them.
                        events.forEach { event ->
                            if (this.contains(event.getId())) {
                                event.decrementRetries()
                            }
                        }
                    }

                Logger.Log.info("Events after mark as sync fail: ${events.size}")
            } catch (e: Exception) {
                Logger.Log.error(e, "Error removing events")
            }
        }

        override fun getEvents(limit: Int): List<RetryableEvent> {
            // Copies the result of takeFirst into a fresh list, so the caller's batch is not the
            // store's own list.
            val eventList = mutableListOf<RetryableEvent>().apply {
                events.takeFirst(numberOfItems = limit).run {
                    this@apply.addAll(this)
                }
            }

            return eventList
        }

        override fun addAll(eventList: List<RetryableEvent>) {
            try {
                Logger.Log.info("Events before removing: ${events.size}")
                eventList
                    .toList()
                    .map(RetryableEvent::getId)
                    .run {
                        // Deletes every stored event whose id is in eventList; ids not in the
                        // store are ignored, and any exception is only logged.
                        events.removeAll { this.contains(it.getId()) }
                    }

                Logger.Log.info("Events after removing: ${events.size}")
            } catch (e: Exception) {
                Logger.Log.error(e, "Error removing events")
            }
        }

        override fun clear() {
            events.clear()
        }
    }

    // Wraps an event with an id and the number of sync retries it has left
    private class RetryableEvent(private val id: Long, private val analyticsEvent: NamedDataSnapshot, private var remainingTries: Int) : NamedDataSnapshot by analyticsEvent {
        /**
         * An event given 0 tries at add is already false here, so the first flush drops it.
         */
        fun hasRetriesLeft() = remainingTries > 0
        fun getId() = id
        /**
         * Can go below zero after repeated remove calls; hasRetriesLeft stays false either way.
         */
        fun decrementRetries() { remainingTries-- }
    }
}
