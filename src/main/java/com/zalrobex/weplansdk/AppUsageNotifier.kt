/*
 * Connects an AppConsumptionTracker to Subscriber listeners. On construction it registers a
 * tracker callback whose onAppUsage wraps the cell snapshot and usage event in a CellAppUsage and
 * passes it to each registered listener together with the tracker's subscription. notifyEvent only
 * asks the tracker to refresh, and any usage events come back through the same callback.
 */
package com.zalrobex.weplansdk

class AppUsageNotifier(private val appKpiGenerator: AppConsumptionTracker) :
    Subscriber<CellAppUsage> {

    init {
        appKpiGenerator.addListener(object : AppConsumptionTracker.AppConsumptionListener {
            override fun onAppUsage(cellSnapshot: SignalRangeConfig, appUsage: NetworkEventBase) {
                notifySnapshot(CellAppUsage(cellSnapshot, appUsage))

            }

            // Per-app consumption maps are not forwarded; only individual usage events reach the
            // snapshot listeners.
            override fun onAppConsumption(cellSnapshot: SignalRangeConfig?, appConsumptionMap: Map<Int, AppConsumptionCollector.AppConsumption>) {
            }
        })
    }

    private val snapshotListeners = ArrayList<SnapshotListener2<CellAppUsage>>()

    override fun addSnapshotListener(snapshotListener: SnapshotListener2<CellAppUsage>) {
        // A listener that is already registered is not added again, so it gets one call per usage
        // event.
        if (!snapshotListeners.contains(snapshotListener)) snapshotListeners.add(snapshotListener)
    }

    private fun notifySnapshot(appUsageSnapshot: CellAppUsage) {
        // The subscription is read from the tracker at each notification rather than captured at
        // registration.
        snapshotListeners.forEach { it.onSnapshot(appUsageSnapshot, appKpiGenerator.getSubscription()) }
    }

    /**
     * The trigger is not used: usage snapshots come from the tracker's callbacks.
     */
    override fun setTrigger(trigger: Trigger) {}

    override fun notifyEvent(event: Any?) {
        appKpiGenerator.refresh()
    }
}
