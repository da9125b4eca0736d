package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.extension.getTargetSdk
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import java.util.concurrent.Future

class CellSnapshotRepository(private val appContext: Context,
                             private val cellRepository: DataSyncRepository = repositoryProvider(appContext).getCellRepository()):
    PingRepositoryBase<CellInfoBase, SignalRangeConfig>(appContext, cellRepository) {

    /**
     * These events trigger cell snapshot generation. One more event is added below, depending on
     * OS and target SDK.
     */
    override val kpiList = mutableListOf<TriggerEvent<out Any>>(
        TriggerEvent.ActionUnitEventA,
        TriggerEvent.SdkUnitEvent,
        TriggerEvent.SdkNEventA,
        TriggerEvent.ActionUrEvent,
        TriggerEvent.NetworkC6Event,
        TriggerEvent.SdkL10Event,
        TriggerEvent.UserUxEvent,
        TriggerEvent.LocationTnEvent,
        TriggerEvent.UserQmSecondaryEvent,
        TriggerEvent.UserQmPrimaryEvent,
        TriggerEvent.DeviceZgEvent,
        TriggerEvent.DeviceT9Event,
        TriggerEvent.NetworkTuEvent,
        TriggerEvent.NetworkAsEvent,
        TriggerEvent.NetworkZbEvent
    ).apply {
        add(
            if (OSVersionUtils.isGreaterOrEqualThanS() && appContext.getTargetSdk() >= 31) {
                TriggerEvent.UserA4Event
            } else {
                TriggerEvent.UserOuEvent
            }
        )
    }

    override fun createKpiGenerator(
        sdkSubscription: SdkSubscription,
        telephonyRepository: TelephonyRepository
    ) = CellDataTracker(
        sdkSubscription = sdkSubscription,
        dataSyncRepository = cellRepository,
        coverageRepository = cellRepository,
        telephonyRepository = telephonyRepository,
        context = appContext
    )


    /**
     * Triggers generation again five times, one second apart, on a background task, about five
     * seconds in total.
     */
    private fun scheduleRetry(callState: CallState): Future<Unit> = doAsync {
        (1..5).forEach {
            Thread.sleep(1000)
            Logger.info("Generate again for call state ${callState.callStatus.getDescription()}. Step $it")
            // Passing Unit as data means these retries never schedule further retries.
            onTrigger(Trigger.Unknown, Unit)
        }
    }


    override fun onTrigger(trigger: Trigger, data: Any?) {
        super.onTrigger(trigger, data)

        // Only CallState data schedules the delayed retries.
        if (data is CallState) {
            scheduleRetry(data)
        }
    }

    /**
     * Readiness is handled as an Sdk trigger that carries no data.
     */
    override fun notifyReady() {
        onTrigger(Trigger.Sdk, Unit)
    }

}
