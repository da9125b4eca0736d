/*
 * Schedules a repeating AlarmManager alarm for one alarm type and turns each firing into an SDK
 * start. startMonitoring registers a broadcast receiver for an action built from the alarm type
 * and host package, then schedules a PendingIntent with the same action and request code. When the
 * alarm fires, the receiver may trigger the alarm and always schedules the next one, so the chain
 * keeps itself going. Subclasses supply the next wall-clock date, the interval and the clock type,
 * and recreateAlarm picks clock, exact or approximate scheduling. Each scheduled date is saved in
 * preferences under the alarm key, which lastTriggerDate reads back.
 */
package com.zalrobex.weplansdk

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import com.zalrobex.sdk.core.extension.getPendingIntentFlag
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

/**
 * The exact flag chooses exact over approximate scheduling unless clock mode is on; alarmData
 * supplies the key, type name and code that keep alarms of different types apart.
 */
abstract class AbstractAlarm(
    private val context: Context,
    private val alarmData: AlarmType2,
    private val exact: Boolean = true
) : AbstractEventSource<AlarmType2>(), AlarmStateListener {

    /**
     * Wall-clock date a subclass wants the next firing at; recreateAlarm passes it through
     * adjustTriggerDate before scheduling.
     */
    abstract val nextTriggerDate: WeplanDate

    /**
     * Used by adjustTriggerDate both to judge how close the next date is and to push it one slot
     * later.
     */
    abstract val intervalMinutes: Int

    /**
     * Only read to get the current subscription when a receiver failure is logged.
     */
    private val settingsRepository by lazy { context.repositoryProvider().getSdkAccountHolder() }
    /**
     * Holds the last scheduled trigger millis under alarmData.key.
     */
    private val preferences = context.repositoryProvider().getNetworkSourceRepository()
    private val alarmManager by lazy { context.getSystemService(Context.ALARM_SERVICE) as AlarmManager }
    private val packageName = context.applicationInfo.packageName
    /**
     * Added to the alarm's raw code in computeRequestCode, so different host packages get
     * different request codes.
     */
    private val packageHash = packageName.hashCode()
    private val alarmRepository by lazy { context.repositoryProvider().getInfoRepository() }

    /**
     * Lazy, so the same instance is registered in startMonitoring and unregistered in
     * stopMonitoring.
     */
    private val receiver by lazy {
        object : BroadcastReceiver() {

            // Stale when there is no status yet or the last one is older than ten seconds
            private val isStatusStale: Boolean
                get() {
                    val status = latestStatus
                    return status == null || status.elapsedTimeInMillis > 10000L
                }

            override fun onReceive(context: Context, intent: Intent) {
                try {
                    // Stores this alarm's request code under its action name, then triggers only
                    // when the published status is stale, so a firing soon after a manual trigger
                    // or refresh is not repeated.
                    SdkDelegate.putInt(buildActionName(), computeRequestCode())
                    if (isStatusStale) {
                        triggerAlarm(false)
                    }
                } catch (e: Exception) {
                    // Failures are only logged so that the rescheduling below still runs.
                    SdkStatsManager.log(e.message
                        ?: "Error calling alarm ${buildActionName()}", e, settingsRepository.getSdkAccount().currentSubscription)
                }

                // Rescheduling runs on every broadcast, whether or not the alarm was triggered;
                // without it the alarm would fire only once.
                doAsync {
                    recreateAlarm(createPendingIntent())
                }
            }
        }
    }

    /**
     * Keeps the receiver from being registered twice or unregistered when it was never registered.
     */
    private var registered = false
    /**
     * Set by idleListener; when true, recreateAlarm uses setAlarmClock instead of exact or
     * approximate scheduling.
     */
    private var clockMode = false

    /**
     * triggerAlarm reads the latest value of this data connectivity stream to fill the data and
     * call flags.
     */
    private val idleEvents by lazy {
        context
            .getDataConnectivityRepository()
            .getStream(TriggerEvent.DeviceDataConnectionStateEvent)
    }

    private val idleListener by lazy {
        object : EventListener<DataConnectionState2> {
            override fun onNewEvent(event: DataConnectionState2) {
                Logger.info("New Idle detected in " + alarmData.name)

                // Clock mode is on whenever a call or data connection is active, and off
                // otherwise.
                clockMode = checkIdleEvent(event)

                // Starts the SDK without alarm data, passing the connection flags from this event.
                SdkDelegate.start(
                    alarmData = null,
                    exactData = false,
                    isDataConnectionOn = event.isDataActive(),
                    isCallInProgress = event.isVoiceActive()
                )
            }

            override fun onError(error: LabelledValue) {
                // EMPTY
            }
        }
    }

    private fun checkIdleEvent(event: DataConnectionState2) =
        (event.isVoiceActive() || event.isDataActive())

    /**
     * Wall-clock date saved by the last scheduling call, read back from preferences.
     */
    val lastTriggerDate: WeplanDate
        get() = WeplanDate(preferences.getLongPreference(alarmData.key))

    /**
     * Clock type used for every scheduling call; getTriggerMillis converts Default like the
     * elapsed realtime types.
     */
    open fun getDefaultType(): AlarmType {
        return AlarmType.Default
    }

    /**
     * Pushes the date one interval later when a status has already been published and the date is
     * less than half an interval away, since forward < backward reduces to 2·(base − now) <
     * interval. With a 15-minute interval, a base 5 minutes ahead gives 5 < 10 and moves to 20
     * minutes ahead; a base 10 minutes ahead gives 10 > 5 and stays.
     */
    private fun adjustTriggerDate(baseDate: WeplanDate): WeplanDate {
        var adjustDate = baseDate

        val now = WeplanDateUtils.nowMillis()
        val delayAforward = baseDate.millis.minus(now)
        val delayBbackward =
            now.minus(baseDate.minusMinutes(intervalMinutes).millis)

        if (latestStatus != null && delayAforward < delayBbackward) {
            Logger.Log.info("Recalculated alarm ${alarmData.rawType}")
            adjustDate = baseDate.plusMinutes(intervalMinutes)
        }

        return adjustDate
    }

    private fun saveTriggerDate(date: WeplanDate) {
        preferences.saveLongPreference(alarmData.key, date.millis)
    }

    /**
     * Elapsed types get the wall-clock delay added to the current elapsed realtime: a date 60000
     * ms ahead with elapsedRealtime 1000000 gives 1060000. RTC types use the wall-clock millis as
     * they are.
     */
    private fun getTriggerMillis(
        triggerDate: WeplanDate,
        alarmType: AlarmType
    ): Long = when (alarmType) {
        AlarmType.Default,
        AlarmType.ElapsedRealtime,
        AlarmType.ElapsedRealtimeWakeup -> {
            var diff = triggerDate.millis - WeplanDateUtils.nowMillis()
            diff += SystemClock.elapsedRealtime()
            diff
        }
        AlarmType.Rtc,
        AlarmType.RtcWakeup -> {
            triggerDate.millis
        }
    }

    private fun setAlarmClock(
        triggerDate: WeplanDate,
        pendingIntent: PendingIntent,
        alarmType: AlarmType
    ) {
        // The date is saved before scheduling, so lastTriggerDate holds it even if the
        // AlarmManager call throws.
        saveTriggerDate(triggerDate)
        if (OSVersionUtils.isGreaterOrEqualThanLollipop()) {
            val alarmClockInfo = AlarmManager.AlarmClockInfo(
                getTriggerMillis(triggerDate, alarmType),
                pendingIntent
            )
            // The same PendingIntent serves as both the alarm's show intent and the broadcast it
            // fires.
            alarmManager.setAlarmClock(alarmClockInfo, pendingIntent)
        } else {
            // Below Lollipop, clock mode falls back to exact scheduling, which saves the date
            // again.
            setExact(triggerDate, pendingIntent, alarmType)
        }
    }

    private fun setExact(
        triggerDate: WeplanDate,
        pendingIntent: PendingIntent,
        alarmType: AlarmType
    ) {
        saveTriggerDate(triggerDate)
        // Uses the most precise call the OS level offers: exact and idle-allowed from Marshmallow,
        // exact from KitKat, plain set before that.
        try {
            if (OSVersionUtils.isGreaterOrEqualThanMarshmallow()) {
                alarmManager.setExactAndAllowWhileIdle(
                    alarmType.code,
                    getTriggerMillis(triggerDate, alarmType),
                    pendingIntent
                )
            } else if (OSVersionUtils.isGreaterOrEqualThanKitkat()) {
                alarmManager.setExact(
                    alarmType.code,
                    getTriggerMillis(triggerDate, alarmType),
                    pendingIntent
                )
            } else {
                alarmManager.set(
                    alarmType.code,
                    getTriggerMillis(triggerDate, alarmType),
                    pendingIntent
                )
            }
        } catch (e: Exception) {
            // Any failure from the exact calls falls back to a plain inexact set with the same
            // time.
            alarmManager.set(
                alarmType.code,
                getTriggerMillis(triggerDate, alarmType),
                pendingIntent
            )
        }
    }

    private fun setApproximate(
        triggerDate: WeplanDate,
        pendingIntent: PendingIntent,
        alarmType: AlarmType
    ) {
        saveTriggerDate(triggerDate)
        try {
            // From Marshmallow the inexact alarm may also fire while the device is idle.
            if (OSVersionUtils.isGreaterOrEqualThanMarshmallow()) {
                alarmManager.setAndAllowWhileIdle(
                    alarmType.code,
                    getTriggerMillis(triggerDate, alarmType),
                    pendingIntent
                )
            } else {
                alarmManager.set(
                    alarmType.code,
                    getTriggerMillis(triggerDate, alarmType),
                    pendingIntent
                )
            }
        } catch (e: Exception) {
            alarmManager.set(
                alarmType.code,
                getTriggerMillis(triggerDate, alarmType),
                pendingIntent
            )
        }
    }

    /**
     * Publishes the alarm to this source's listeners, notifies the info repository, then starts
     * the SDK with the alarm and the latest connection state; when there is no connection data,
     * both flags are false.
     */
    private fun triggerAlarm(exactData: Boolean) {
        publishStatus(alarmData)
        val event = idleEvents.getData()
        alarmRepository.onAlarm(alarmData)
        SdkDelegate.start(
            alarmData = alarmData,
            exactData = exactData,
            isDataConnectionOn = event?.isDataActive() ?: false,
            isCallInProgress = event?.isVoiceActive() ?: false
        )
    }

    override fun triggerManually(exactData: Boolean) {
        triggerAlarm(true)
    }

    override fun refresh() {
        triggerAlarm(false)
    }

    /**
     * Clock mode wins over the exact flag, and approximate scheduling is used only when both are
     * off.
     */
    private fun recreateAlarm(pendingIntent: PendingIntent) {
        val triggerDate = adjustTriggerDate(nextTriggerDate)
        if (clockMode) {
            Logger.info(
                "Setting " + alarmData.name + " with Clock mode at " + WeplanDateUtils.formatDateTime(
                    triggerDate
                )
            )
            setAlarmClock(
                triggerDate,
                pendingIntent,
                getDefaultType()
            )
        } else if (exact) {
            Logger.info(
                "Setting " + alarmData.name + " with Exact mode at " + WeplanDateUtils.formatDateTime(
                    triggerDate
                )
            )
            setExact(
                triggerDate,
                pendingIntent,
                getDefaultType()
            )
        } else {
            Logger.info(
                "Setting " + alarmData.name + " with Approximate mode at " + WeplanDateUtils.formatDateTime(
                    triggerDate
                )
            )
            setApproximate(
                triggerDate,
                pendingIntent,
                getDefaultType()
            )
        }
    }

    /**
     * Shared by createPendingIntent and the receiver, so the stored code matches the scheduled
     * PendingIntent; the Int addition wraps on overflow.
     */
    private fun computeRequestCode(): Int {
        return packageHash + alarmData.rawCode
    }

    /**
     * Serves as the action of both the broadcast Intent and the receiver's filter, so a firing
     * reaches only this alarm's receiver.
     */
    private fun buildActionName(): String {
        return alarmData.rawType + "_" + packageName
    }

    /**
     * Rebuilt for each scheduling call; the same request code and action give an equal
     * PendingIntent, so AlarmManager replaces the earlier alarm instead of adding another.
     */
    private fun createPendingIntent(): PendingIntent {
        return PendingIntent.getBroadcast(
            context, computeRequestCode(),
            Intent(buildActionName()),
            context.getPendingIntentFlag()
        )
    }

    /**
     * Repeated calls skip registration but still reschedule the alarm.
     */
    override fun startMonitoring() {
        if (registered.not()) {
            val intentFilter: IntentFilter = IntentFilter()
            intentFilter.addAction(buildActionName())
            context.registerReceiver(receiver, intentFilter)
        }

        registered = true
        doAsync {
            recreateAlarm(createPendingIntent())
        }
    }

    override fun stopMonitoring() {
        try {
            // registered is cleared even when unregistering throws, so a later startMonitoring
            // registers again.
            if (registered.not()) return
            context.unregisterReceiver(receiver)
        } catch (e: Exception) {
            Logger.error(e, "Error unregistering alarm")
        }
        registered = false
    }
}
