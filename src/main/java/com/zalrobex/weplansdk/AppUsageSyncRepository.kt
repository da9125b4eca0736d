package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.extension.areAppKpisEnabled

/**
 * KPI source of the app usage KPI: the app consumption tracker's usages, paired with the cell
 * snapshot, stored through the app usage store (DatableSource).
 */
internal class AppUsageSyncRepository(
    private val context: Context,
    appUsageRepository: DatableSource = context.repositoryProvider().getDatableSource()
) : PingRepositoryBase<ProviderNetworkRange, CellAppUsage>(context, appUsageRepository) {

    /**
     * A new tracker is built for each subscription; launches and usage time come from usage
     * stats, bytes from mobile and Wi-Fi data.
     */
    override fun createKpiGenerator(
        sdkSubscription: SdkSubscription,
        telephonyRepository: TelephonyRepository
    ): Subscriber<CellAppUsage> {
        val appConsumptionTracker = AppConsumptionTracker(
            sdkSubscription,
            telephonyRepository,
            context,
            AppCellTrafficRepository.consumptionSources
        )

        return AppUsageNotifier(appConsumptionTracker)
    }

    /**
     * As for the other app KPIs: when they are off, the source is disabled and the policies are
     * ignored.
     */
    override fun enable(generationPolicy: AggregationPolicy?, syncPolicy: SyncPolicy?) {
        if (context.areAppKpisEnabled()) {
            super.enable(generationPolicy, syncPolicy)
        } else {
            disable()
        }
    }

    /**
     * The same events as the app cell traffic KPI, which reads the same tracker.
     */
    override val kpiList: List<TriggerEvent<*>>
        get() = AppCellTrafficRepository.trafficMetrics
}
