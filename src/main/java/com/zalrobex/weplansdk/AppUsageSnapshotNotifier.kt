/*
 * Forwards app usage from an AppConsumptionTracker to snapshot listeners. At construction it
 * registers a tracker listener, so each onAppUsage callback is paired with its cell snapshot and
 * pushed to every registered listener. The aggregated onAppConsumption callback is ignored.
 * notifyEvent only asks the tracker to refresh, so anything delivered comes back through that
 * callback.
 */
package com.zalrobex.weplansdk

class AppUsageSnapshotNotifier(private val appKpiGenerator: AppConsumptionTracker) : Subscriber<CellSnapshotWithAppUsage> {

    private val snapshotListeners:
        MutableList<SnapshotListener2<CellSnapshotWithAppUsage>> =
        mutableListOf<SnapshotListener2<CellSnapshotWithAppUsage>>()


    override fun addSnapshotListener(snapshotListener: SnapshotListener2<CellSnapshotWithAppUsage>) {
        // Adding a listener that is already registered does nothing, so it is never notified
        // twice.
        if (!snapshotListeners.contains(snapshotListener)) {
            snapshotListeners.add(snapshotListener)
        }
    }

    init {
        appKpiGenerator.addListener(object : AppConsumptionTracker.AppConsumptionListener {
            override fun onAppUsage(cellSnapshot: SignalRangeConfig, appUsage: NetworkEventBase) {
                notifyListeners(CellSnapshotWithAppUsage(cellSnapshot, appUsage))
            }

            override fun onAppConsumption(
                cellSnapshot: SignalRangeConfig?,
                appConsumptionMap: Map<Int, AppConsumptionCollector.AppConsumption>
            ) {

            }
        })
    }

    private fun notifyListeners(appUsageSnapshot: CellSnapshotWithAppUsage) {
        snapshotListeners.forEach {
            // The subscription is read from the tracker separately for each listener.
            it.onSnapshot(appUsageSnapshot, appKpiGenerator.getSubscription())
        }
    }

    /**
     * The trigger is not used: usage snapshots come from the tracker's callbacks.
     */
    override fun setTrigger(trigger: Trigger) {}

    override fun notifyEvent(event: Any?) {
        appKpiGenerator.refresh()
    }

}
