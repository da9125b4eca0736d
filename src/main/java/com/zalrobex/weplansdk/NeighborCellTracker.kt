/*
 * Counts distinct cells per line plan from cell events on the SIM-state stream, and reports
 * figures from the plan that has seen the most cells. Each event is filed under its subscription's
 * relationLinePlanId. A cell id is stored at most once per plan, along with how many cells the
 * telephony repository reported at that moment. removeEventsBefore trims old entries from every
 * group.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import org.nield.kotlinstatistics.median

class NeighborCellTracker(
    eventDetectorProvider: EventHub,
    repositoryProvider: RepositoryProvider
) {

    private class NeighboringCellEntry(
        val cell: CellIdentityProvider,
        val neighborCount: Int
    )

    /**
     * Keyed by relationLinePlanId; each list holds one entry per cell id, in arrival order.
     */
    private val neighbors = mutableMapOf<Int, MutableList<NeighboringCellEntry>>()

    private val cellMapper = { subscription: SdkSubscription ->
        repositoryProvider.getTelephonyRepository(subscription)
    }

    private val eventDetector = eventDetectorProvider.getSimStateStream()

    private val listener by lazy {
        object : EventListener<SubscriptionEvents<CellIdentityProvider>> {
            override fun onError(error: LabelledValue) {}

            override fun onNewEvent(event: SubscriptionEvents<CellIdentityProvider>) {
                val newEvent = event.latestEvent
                val newGroupId = newEvent.subscription.relationLinePlanId
                // Read on every event, even when the cell turns out to be a duplicate and is
                // discarded.
                val neighborCount = cellMapper(newEvent.subscription).getCells().size
                val currentGroup = neighbors[newGroupId]
                if (currentGroup == null) {
                    putNewGroup(newGroupId, newEvent, neighborCount)
                } else {
                    // The first event for a cell wins: if cell 7 arrives with 3 neighbors and
                    // later with 5, only 3 is kept.
                    if (currentGroup.none { it.cell.getCellIdentity().getCellId() == newEvent.getCellIdentity().getCellId() }) {
                        currentGroup.add(
                            NeighboringCellEntry(
                                cell = newEvent,
                                neighborCount = neighborCount
                            )
                        )
                    }
                }
            }

            private fun putNewGroup(
                newGroupId: Int,
                newEvent: CellIdentityProvider,
                neighborCount: Int
            ) {
                neighbors[newGroupId] = mutableListOf(
                    NeighboringCellEntry(
                        cell = newEvent,
                        neighborCount = neighborCount
                    )
                )
            }
        }
    }

    /**
     * Ties go to the first largest list in map order; with no groups the result is an empty list.
     */
    private val largestGroup: List<NeighboringCellEntry>
        get() = neighbors.values.toList().maxByOrNull { it.size } ?: listOf()

    fun getNeighborCount(): Int = largestGroup.size

    fun getMedianNeighborCount(): Double = largestGroup.map { it.neighborCount }.median()

    fun stopListening() {
        eventDetector.addListener(listener)
        neighbors.clear()
    }

    fun reset() {
        neighbors.clear()
        eventDetector.removeListener(listener)
    }

    fun removeEventsBefore(sinceDate: WeplanDate) {
        removeBefore(neighbors, sinceDate)
    }

    /**
     * Filters each list in place; a group whose entries are all older stays in the map as an empty
     * list, so it counts as size 0 when the largest group is picked.
     */
    private fun removeBefore(
        events: Map<Int, MutableList<NeighboringCellEntry>>,
        maxDate: WeplanDate
    ) {
        events.values.forEach { event ->
            event.removeIf { it.cell.getDate().isBefore(maxDate) }
        }
    }
}
