/*
 * Exposes five alarm schedulers through the SimSubscriptions properties, each getter returning a
 * field built from the shared Context. Four of these fields are lazy: nothing is built until its
 * property is first read, and every later read returns that same instance.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.weplansdk.AlarmScheduler.IntervalAlarmScheduler
import com.zalrobex.weplansdk.AlarmScheduler.MinutelyAlarmScheduler
import com.zalrobex.weplansdk.AlarmScheduler.SyncAlarmScheduler

internal class TelephonyProvider(private val context: Context) : SimSubscriptions {

    private val cellInfoSource by lazy {
        IntervalAlarmScheduler(context = context)
    }

    /**
     * Chosen once at construction, unlike the lazy fields: SyncAlarmScheduler on Lollipop or
     * later, RandomAlarmSyncJob before it.
     */
    private val signalSource: AlarmStateListener = when {
        OSVersionUtils.isGreaterOrEqualThanLollipop() -> SyncAlarmScheduler(context)
        else                                          -> RandomAlarmSyncJob(context)
    }

    private val networkSource by lazy {
        DailyAlarm(context)
    }

    private val registrationSource by lazy {
        PreDayAlarm(context)
    }

    private val signalStrengthSource by lazy {
        MinutelyAlarmScheduler(context = context)
    }

    override val primarySim: AbstractAlarm get() = registrationSource

    override val dataSim: AlarmStateListener get() = signalStrengthSource

    override val secondarySim: AbstractAlarm get() = networkSource

    override val tertiarySim: AlarmStateListener get() = cellInfoSource

    override val quaternarySim: AlarmStateListener get() = signalSource
}
