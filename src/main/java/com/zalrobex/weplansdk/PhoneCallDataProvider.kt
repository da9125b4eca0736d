package com.zalrobex.weplansdk

import android.content.Context

/**
 * Phone call KPI: one PhoneCallDetector per subscription builds a CallSummary per call, stored in
 * the phone call repository.
 */
internal class PhoneCallDataProvider(
    private val context: Context,
    phoneCallRepository: ScanRepository = context.repositoryProvider().getScanRepository()
) : PingRepositoryBase<DateRange2, CallSummary>(context, phoneCallRepository) {

    /**
     * The events PhoneCallDetector reads: service state, the call state source and call state.
     */
    override val kpiList: List<TriggerEvent<*>> = listOf(
        TriggerEvent.NetworkCellCoverageEvent,
        TriggerEvent.UserReportingConfigEvent,
        TriggerEvent.UserCallStateEvent
    )

    override fun createKpiGenerator(
        sdkSubscription: SdkSubscription,
        telephonyRepository: TelephonyRepository
    ): Subscriber<CallSummary> {
        return PhoneCallDetector(
            sdkSubscription,
            telephonyRepository,
            context.getDataConnectivityRepository(),
            context.repositoryProvider()
        )
    }
}
