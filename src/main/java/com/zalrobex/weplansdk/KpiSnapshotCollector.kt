/*
 * Connects an acquisition controller to a KPI repository for one subscription. Construction
 * registers a snapshot listener, sets the Sdk trigger and sends a PowerOn event. Later triggers
 * are forwarded only while the subscription is valid. Snapshots reach the repository only when
 * opt-in is valid and the generation policy accepts them. Every snapshot is still saved to the
 * stats manager, and any exception is logged rather than thrown.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.logger.Logger

class KpiSnapshotCollector<KPI: SdkInfo2, SNAPSHOT: GeoReferencedEvent>(
        private val context: Context,
        private val sdkSubscription: SdkSubscription,
        private val acquisitionController: Subscriber<SNAPSHOT>,
        private val kpiRepository: PeriodicDataSource<SNAPSHOT, KPI>) {

    private val snapshotListener: Lazy<SnapshotListener2> = lazy { SnapshotListener2() }

    init {

        // Runs without checking isValid, so PowerOn is always notified, unlike later triggers in
        // onTrigger.
        acquisitionController.apply {
            addSnapshotListener(snapshotListener.value)
            setTrigger(Trigger.Sdk)
            notifyEvent(PowerEvent.PowerOn)
        }
    }

    fun onTrigger(trigger: Trigger, data: Any?) {
        if (isSubscriptionValid()) {
            acquisitionController.apply {
                setTrigger(trigger)
                notifyEvent(data)
            }
        }
    }

    inner class SnapshotListener2: com.zalrobex.weplansdk.SnapshotListener2<SNAPSHOT> {
        override fun getGenerationPolicy(): AggregationPolicy = kpiRepository.getGenerationPolicy()

        override fun setGenerationPolicy(generationPolicy: AggregationPolicy) = kpiRepository.setGenerationPolicy(generationPolicy)

        /**
         * The snapshot is stored under the subscription passed in by the controller. The opt-in
         * check in isValidSnapshot uses the collector's own subscription.
         */
        override fun onSnapshot(snapshot: SNAPSHOT, sdkSubscription: SdkSubscription) {
            try {
                if (isValidSnapshot(snapshot)) {
                    Logger.info("Add Snapshot ${kpiRepository.getDao().readableName}")
                    kpiRepository.onSnapshot(snapshot, sdkSubscription)
                } else {
                    Logger.info("Discard Snapshot ${kpiRepository.getDao().readableName} for optOut")
                }

                // Saved whether the snapshot was stored or discarded.
                SdkStatsManager.saveStat(snapshot)

            } catch (error: Exception) {
                SdkStatsManager.log("Error saving snapshot Kpi", error, null)
            }

        }
    }

    private fun isValidSnapshot(snapshot: SNAPSHOT): Boolean {
        // Short-circuits: when opt-in is not valid, the generation policy is not consulted and the
        // georeference message is not logged.
        return sdkSubscription.isValidOptIn && kpiRepository.getGenerationPolicy().isValidData(snapshot).apply {
            if (!this) {
                Logger.info("Data ${kpiRepository.getDao().readableName} discarded because is not georeferenced")
            }
        }
    }

    private fun isSubscriptionValid(): Boolean {
        return sdkSubscription.isValid
    }

}
