/*
 * Shows one CellStatusView page per SIM subscription. All updates are posted to the main looper,
 * so views are touched only on the UI thread. slots and slotViews are rebuilt together, and
 * instantiateItem takes the view already built for each slot.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.zalrobex.utils.logger.Logger

/**
 * PagerAdapter showing one CellStatusView per SIM slot.
 */
class SimSlotPagerAdapter(private val context: Context) : PagerAdapter() {

    private var slots: List<SdkSubscription> = emptyList()
    private val slotViews = HashMap<SdkSubscription, CellStatusView>()
    /**
     * Starts empty, which is also the key of an event set with no subscriptions, so only a
     * non-empty first update rebuilds the pages.
     */
    private var lastEventKey: String = ""

    private fun createSlotView(): CellStatusView {
        return CellStatusView(context)
    }

    /**
     * Example: slots 1 and 0 with ids 7 and 3, both with SIM state 5, give "0-3-5_1-7-5_" after
     * the sort by slot index.
     */
    private fun createEventKey(multiSimEvent: SubscriptionEvents<SdkDataBridge>): String {
        return multiSimEvent.events.sortedBy { it.getSimSubscription().slotIndex }.map { it.getSimSubscription() }
            .fold(initial = "") { key, subscriptionInfo ->
                "$key${subscriptionInfo.slotIndex}-${subscriptionInfo.subscriptionId}-${subscriptionInfo.simState}_"
            }
    }

    override  fun instantiateItem(container: ViewGroup, position: Int): CellStatusView {
        val view = slotViews[slots[position]]!!
        slotViews[slots[position]] = view
        container.addView(view)
        return view
    }

    fun updateEvents(
        multiSimEvent: SubscriptionEvents<SdkDataBridge>,
        callback: () -> Unit = {}
    ) {
        Handler(Looper.getMainLooper()).post {

            val subSnapshots = multiSimEvent.events

            Logger.info("Update events: ${subSnapshots.size} -> $count")

            val currentUpdateKey = createEventKey(multiSimEvent)

            // A change in which SIMs are present or in their state needs new pages. The same set
            // only pushes the latest event to its existing view.
            if(currentUpdateKey != lastEventKey) {
                slots = subSnapshots.map { it.getSimSubscription() }.sortedBy { it.slotIndex }
                slotViews.clear()

                subSnapshots.forEach { snapshot ->
                    val snapshotSlot = snapshot.getSimSubscription()
                    val view = createSlotView().also {
                        it.updateSimSnapshot(snapshot)
                    }

                    slotViews[snapshotSlot] = view
                }

                lastEventKey = currentUpdateKey

                // Because getItemPosition returns POSITION_NONE, this makes the pager drop and
                // re-instantiate every page.
                notifyDataSetChanged()
            } else {
                val latestEvent = multiSimEvent.latestEvent
                slotViews[latestEvent.getSimSubscription()]?.updateSimSnapshot(latestEvent)
            }

            callback()
        }
    }

    fun refreshSlotViews() {
        Handler(Looper.getMainLooper()).post {
            slotViews.values.forEach { it.loadNeighbouringCells() }
        }
    }

    override  fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override  fun getCount(): Int = slots.size

    override  fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override  fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence {
        val slotSubscription = slots[position]
        // The slot index is zero-based, so slot 0 is shown as "Slot 1".
        return "Slot ${slotSubscription.slotIndex + 1} (${slotSubscription.carrierName})"
    }
}
