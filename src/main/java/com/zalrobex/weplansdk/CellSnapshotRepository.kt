/*
 * Configures a PingRepositoryBase for cell traffic snapshots. It lists the trigger events that
 * should produce a snapshot and builds a CellDataTracker wired to the data sync repository. Every
 * trigger goes to the base class first. When the payload is a CallState, a background task then
 * re-triggers five more times at one-second intervals. notifyReady starts generation with an Sdk
 * trigger.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.extension.targetSdk
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import java.util.concurrent.Future

class CellSnapshotRepository(private val appContext: Context,
                             private val cellRepository: DataSyncRepository = appContext.repositoryProvider().getDataSyncRepository()):
    PingRepositoryBase<CellInfoBase, CellTrafficSnapshot>(appContext, cellRepository) {

    override val kpiList = mutableListOf<TriggerEvent<out Any>>(
        TriggerEvent.ActionUnitEventA,
        TriggerEvent.SdkUnitEvent,
        TriggerEvent.SdkAlarmEventA,
        TriggerEvent.ActionUnitEventC,
        TriggerEvent.NetworkCellCoverageEvent,
        TriggerEvent.SdkCompositeStatusEvent,
        TriggerEvent.UserPowerStateEvent,
        TriggerEvent.LocationProviderEvent,
        TriggerEvent.UserPowerSecondaryEvent,
        TriggerEvent.UserPowerPrimaryEvent,
        TriggerEvent.DeviceDataConnectionStateEvent,
        TriggerEvent.DeviceStatusFlagsEvent,
        TriggerEvent.NetworkInfoEvent,
        TriggerEvent.NetworkConnectionTypeEvent,
        TriggerEvent.NetworkCellIdentityEvent
    ).apply {
        // The list gets UserCallStateEvent only on Android S or later with a targetSdk of at least
        // 31. For example, an app targeting 30 on an S device gets UserReportingConfigEvent
        // instead.
        add(
            if (OSVersionUtils.isGreaterOrEqualThanS() && appContext.targetSdk >= 31) {
                TriggerEvent.UserCallStateEvent
            } else {
                TriggerEvent.UserReportingConfigEvent
            }
        )
    }

    /**
     * The same cellRepository serves as both the aggregation source and the settings source of the
     * tracker.
     */
    override fun createKpiGenerator(
        sdkSubscription: SdkSubscription,
        telephonyRepository: TelephonyRepository
    ) = CellDataTracker(
        sdkSubscription = sdkSubscription,
        datableInfoAggregationRepository = cellRepository,
        cellDataSettingsRepository = cellRepository,
        telephonyRepository = telephonyRepository,
        context = appContext
    )


    /**
     * Each retry passes Unit rather than the CallState, so retries never schedule further retries;
     * one call state produces about five seconds of extra triggers.
     */
    private fun scheduleRetry(callState: CallState): Future<Unit> = doAsync {
        (1..5).forEach {
            Thread.sleep(1000)
            Logger.info("Generate again for call state ${callState.callStatus.readableName}. Step $it")
            onTrigger(Trigger.Unknown, Unit)
        }
    }


    override fun onTrigger(trigger: Trigger, data: Any?) {
        super.onTrigger(trigger, data)

        if (data is CallState) {
            // The returned Future is not kept, so a second call state arriving within five seconds
            // starts a retry loop that overlaps the first.
            scheduleRetry(data)
        }
    }

    override fun notifyReady() {
        onTrigger(Trigger.Sdk, Unit)
    }

}
