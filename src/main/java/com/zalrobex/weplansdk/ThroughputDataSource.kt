package com.zalrobex.weplansdk

import android.content.Context

class ThroughputDataSource(private val context: Context,
                           globalThroughputRepository: StatsSyncRepository = context.repositoryProvider().getGlobalThroughputRepository()
): PingRepositoryBase<CellDataSnapshot, TrafficSessionStat>(context, globalThroughputRepository) {

    /**
     * Builds a fresh monitor for each subscription using the current repository and data sources.
     */
    override fun createKpiGenerator(sdkSubscription: SdkSubscription, telephonyRepository: TelephonyRepository): Subscriber<TrafficSessionStat> =
        GlobalThroughputMonitor(
            sdkSubscription,
            telephonyRepository,
            context.repositoryProvider(),
            DataSourceFactory.create(context)
        )

    override fun getKpiList(): List<PingDataSource<*>> = kpiTypes

    /**
     * The two fixed event sources come first, followed by whatever SdkDataSources returns for this
     * context.
     */
    private val kpiTypes: List<PingDataSource<*>> =
        mutableListOf<PingDataSource<*>>(
            PingDataSource.SdkVxEvent, PingDataSource.NetworkTuEvent
        ).apply { addAll(
            SdkDataSources.getKpis(context)
        ) }

}
