package com.zalrobex.weplansdk

import android.content.Context

/**
 * Each refresh books the per-app consumption since the previous refresh through a
 * ConsumptionTracker over the given sources, and hands every app's usage, with the cell it was
 * booked on, to the listeners.
 */
class AppConsumptionTracker(
    private val sdkSubscription: SdkSubscription,
    private val telephonyRepository: TelephonyRepository,
    private val context: Context,
    private val options: List<AppConsumptionCollector.ConsumptionSource>
) {

    interface AppConsumptionListener {
        fun onAppUsage(cellSnapshot: SignalRangeConfig, appUsage: NetworkEventBase)
        fun onAppConsumption(cellSnapshot: SignalRangeConfig?, appConsumptionMap: Map<Int, AppConsumptionCollector.AppConsumption>)
    }

    private val listeners = ArrayList<AppConsumptionListener>()

    // The snapshot of the previous refresh, the baseline the next one is diffed against
    private val lastDataHolder = LastDataHolder()

    private val consumptionListener = object : AppConsumptionCollector.ConsumptionListener {
        override fun onCellConsumptionUpdated(
            cellSnapshot: CellInfoData,
            appConsumptionMap: Map<Int, AppConsumptionCollector.AppConsumption>
        ) {
            listeners.forEach { listener ->
                appConsumptionMap.values.forEach { appUsage -> listener.onAppUsage(cellSnapshot, appUsage) }
                listener.onAppConsumption(cellSnapshot, appConsumptionMap)
            }
        }

        // Only cell updates carry consumption for the listeners
        override fun onConsumptionUpdated() {}
    }

    fun addListener(listener: AppConsumptionListener) {
        listeners.add(listener)
    }

    fun getSubscription(): SdkSubscription = sdkSubscription

    /**
     * A ConsumptionTracker holds one cycle's consumption, so each refresh builds a new one.
     */
    fun refresh() {
        val repositoryProvider = context.repositoryProvider()
        ConsumptionTracker(
            sdkSubscription = sdkSubscription,
            telephonyRepository = telephonyRepository,
            eventDetectorProvider = SdkRepositoryProvider4.getRepository(context),
            internetAppsInternetConsumption = repositoryProvider.getWifiRepository2(),
            usageAppsInternetConsumption = repositoryProvider.getRepositoryHost(),
            tetheringRepository = repositoryProvider.getSimRepository(),
            lastDataManager = lastDataHolder,
            options = options
        ).updateConsumption(consumptionListener)
    }

    private class LastDataHolder : LastDataStore<ConsumptionTracker.CurrentData> {

        private var lastData: ConsumptionTracker.CurrentData? = null

        override fun get(): ConsumptionTracker.CurrentData? = lastData

        override fun update(updatedLastData: ConsumptionTracker.CurrentData?) {
            lastData = updatedLastData
        }

        override fun clear() {
            lastData = null
        }
    }
}
