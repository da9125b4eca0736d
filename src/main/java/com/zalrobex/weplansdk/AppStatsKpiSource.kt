/*
 * Supplies app usage stats as a ping-repository KPI source, using the usage-stats data source from
 * the context's repository provider unless one is passed in. Its only trigger is the network
 * connection type event. Its KPI generator takes no part in producing data.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.permissions.model.SdkPermission

internal class AppStatsKpiSource(
    private val context: Context,
    private val appStatsKpiRepository: UsageStatsDataSource = context.repositoryProvider().getUsageStatsDataSource()
): PingRepositoryBase<AppUsageStat, GeoReferencedEvent>(
    context = context,
    kpiRepository = appStatsKpiRepository
) {

    private val kpiDefinitions = listOf(
        TriggerEvent.NetworkConnectionTypeEvent
    )

    /**
     * Checks short-circuit left to right: the source must be started and hold the usage-stats
     * permission before the base class check runs.
     */
    override fun isSyncAllowed(): Boolean =
        isStarted()
                && PermissionChecker.isGranted(context, SdkPermission.USAGE_STATS)
                && super.isSyncAllowed()


    /**
     * Always returns a listener that discards every snapshot listener, trigger and event.
     */
    override fun createKpiGenerator(
        sdkSubscription: SdkSubscription,
        telephonyRepository: TelephonyRepository
    ): Subscriber<GeoReferencedEvent> = EmptySnapshotListener()


    override val kpiList: List<TriggerEvent<*>> = kpiDefinitions

    private class EmptySnapshotListener: Subscriber<GeoReferencedEvent> {
        override fun addSnapshotListener(snapshotListener: SnapshotListener2<GeoReferencedEvent>) {
            //NoOp
        }

        override fun setTrigger(trigger: Trigger) {
            //NoOp
        }

        override fun notifyEvent(event: Any?) {
            //NoOp
        }
    }
}
