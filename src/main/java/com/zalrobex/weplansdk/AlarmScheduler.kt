/*
 * Schedules repeating alarms on a main-thread Handler. Each subclass supplies the next delay
 * through getDelayMillis, and scheduleNextAlarm posts alarmRunnable after that delay. The runnable
 * calls triggerManually(false), which starts the SDK with the current data and voice state,
 * publishes the alarm type and, while monitoring, schedules the next run. startMonitoring and
 * stopMonitoring flip the shared scheduleNext flag that keeps this chain going, and reset cancels
 * the pending runnable before scheduling again. Sync alarms derive their delay from elapsed time
 * and settings, interval alarms step from the start of the hour, and minutely alarms wait a fixed
 * minute.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

internal sealed class AlarmScheduler(private val context: Context,
        private val alarmType: AlarmType2,
        private val resetOnToggle: Boolean = true): AbstractEventSource<AlarmType2>(), AlarmStateListener {

    private val dataSource: EventSource2<DataConnectionState2> by lazy {
        context.getDataConnectivityRepository().getStream(TriggerEvent.DeviceDataConnectionStateEvent)
    }

    private val listener: EventListener<DataConnectionState2> by lazy {
        object: EventListener<DataConnectionState2> {

            override fun onNewEvent(item: DataConnectionState2) {
                // Reschedules only while an alarm date is recorded; stopMonitoring clears that
                // date, so events after a stop do nothing until a new schedule sets it again.
                if(scheduledDate != null) {
                    reset()
                }
            }

            override fun onError(error: LabelledValue) {}
        }
    }

    private var scheduleNext = false
    private var scheduledDate: WeplanDate? = null
    private val alarmRunnable: Runnable by lazy { Runnable { triggerManually(false) } }
    /**
     * The handler uses the main looper, so every alarm run happens on the main thread.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    abstract fun getDelayMillis(): Long

    override fun triggerManually(manual: Boolean) {
        Logger.info("Triggering alarm ${alarmType.name}. Manual: $manual. Schedule new alarm: $scheduleNext")

        // A missing data state counts as neither data nor voice active.
        val data = dataSource.getCurrentData()
        SdkDelegate.start(alarmType, manual, data?.isDataActive() ?: false, data?.isVoiceActive() ?: false)

        publishStatus(alarmType)

        // Manual triggers leave the pending runnable in place instead of posting a second one;
        // timer-driven triggers chain the next run only while monitoring.
        if (!manual && scheduleNext) {
            scheduleNextAlarm()
        }
    }

    override val source: SdkEventType = alarmType.eventType

    override fun startMonitoring() {
        scheduleNext = true

        if (resetOnToggle) {
            dataSource.removeListener(listener)
        }

        scheduleNextAlarm()
    }

    override fun stopMonitoring() {
        scheduleNext = false

        if (resetOnToggle) {
            dataSource.addListener(listener)
        }

        scheduledDate = null
        // Cancels any pending run so no trigger fires after stopping.
        handler.removeCallbacks(alarmRunnable)
    }

    fun reset() {
        Logger.info("Reset")
        // Removing the pending run first keeps only one alarm queued.
        handler.removeCallbacks(alarmRunnable)
        scheduleNextAlarm()
    }

    private fun scheduleNextAlarm() {
        val sleepMillis = getDelayMillis()
        scheduledDate = WeplanDateUtils.now().plusMillis(sleepMillis.toInt())
        // Minutes and seconds are split from the delay, so 150000 ms logs 2 minutes and 30
        // seconds.
        Logger.info("Scheduling next alarm ${alarmType.name} in " +
            "${sleepMillis/1000/60} minutes and ${sleepMillis%60000/1000} seconds. " +
            "Expected Date: ${scheduledDate?.toLocalDate()?.toFormattedString("HH:mm:ss") ?: "N/A"}")

        handler.postDelayed(alarmRunnable, sleepMillis)
    }

    /**
     * Sets the initial and periodic intervals for the Sync Alarm
     */
    class SyncAlarmScheduler(context: Context) : AlarmScheduler(context, AlarmType2.SYNC) {

        companion object

        private val settingsProvider: AppUsageSnapshotSource by lazy { context.repositoryProvider().getAppUsageSnapshotSource() }

        override fun getDelayMillis(): Long {
            val settings = settingsProvider.getSettings()
            val status = latestStatus
            val elapsedTime = status?.elapsedTimeInMillis ?: 0L
            // Before the initial delay has elapsed, waits out the remainder: an initial delay of
            // 900000 ms with 300000 ms elapsed gives 600000 ms. Up to the deadline a random delay
            // is used, and past the deadline the next try comes after 10 seconds.
            return if (elapsedTime < getInitialDelay(settings)) {
                //Reschedule according to the elapsed time.
                Math.abs(getInitialDelay(settings) - elapsedTime)

            } else if (elapsedTime < settings.syncAlarmDeadlineMillis) {
                getRandomDelay(settings)
            } else {
                10000L
            }
        }

        /**
         * First delay while no alarm has been published yet, default delay afterwards
         */
        private fun getInitialDelay(settings: SyncConfig): Long = if (getCurrentData() == null) {
            settings.syncAlarmFirstDelayMillis
        } else {
            settings.syncAlarmDefaultDelayMillis
        }

        /**
         * Random delay from 10 seconds up to the gap between the default delay and the deadline
         */
        private fun getRandomDelay(settings: SyncConfig): Long {
            val sec = 1000L
            val minDelay = sec * 10L
            val maxDelay = Math.abs(settings.syncAlarmDeadlineMillis - settings.syncAlarmDefaultDelayMillis)
            // Needs a gap above 10 seconds; otherwise the range is empty and random() throws
            // NoSuchElementException.
            return (minDelay until maxDelay).random()
        }
    }

    class IntervalAlarmScheduler(context: Context) : AlarmScheduler(context, AlarmType2.INTERVAL) {

        private val settingsProvider: AppUsageSnapshotSource
            by lazy { context.repositoryProvider().getAppUsageSnapshotSource() }
        private val dataSource: EventSource2<DataConnectionState2> by lazy {
            context
                .getDataConnectivityRepository()
                .getStream(TriggerEvent.DeviceDataConnectionStateEvent)
        }
        private val sink: AlarmStateListener
            by lazy { context.getTelephonyInfo().dataSim }

        private val listener: EventListener<AlarmType2> = object: EventListener<AlarmType2> {
            override fun onError(error: LabelledValue) {}
            override fun onNewEvent(item: AlarmType2) {}
        }

        private val dataListener: EventListener<DataConnectionState2> by lazy {
            object: EventListener<DataConnectionState2> {
                override fun onError(error: LabelledValue) {}
                override fun onNewEvent(item: DataConnectionState2) {
                    // The no-op listener is registered on the data SIM only while no connection is
                    // active, and it is removed again once any connection becomes active.
                    if (item.isAnyActive()) {
                        sink.removeListener(listener)
                        Logger.info("Minutely alarm enabled")
                    } else {
                        sink.addListener(listener)
                        Logger.info("Minutely alarm disabled")
                    }
                }
            }
        }

        override fun startMonitoring() {
            super.startMonitoring()
            dataSource.removeListener(dataListener)
        }

        override fun stopMonitoring() {
            super.stopMonitoring()
            dataSource.addListener(dataListener)
        }

        override fun getDelayMillis(): Long {
            //Step from the start of the current hour by the configured interval until a future date is reached.
            val intervalAlarmMinutes = settingsProvider.getSettings().intervalAlarmMinutes
            val firstDate = WeplanDate().withTimeAtStartOfHour()
            // Needs a positive interval, because with zero minutes the date never advances. For an
            // interval of 15 at 10:37, this steps through 10:00, 10:15, 10:30 and 10:45 and
            // returns about 8 minutes.
            while (firstDate.isBeforeNow()) {
                firstDate.addMinutes(intervalAlarmMinutes)
            }
            return Math.abs(WeplanDateUtils.nowMillis() - firstDate.millis)
        }
    }

    /**
     * resetOnToggle is false, so data connection changes never touch this alarm's schedule; it
     * fires every 60 seconds.
     */
    class MinutelyAlarmScheduler(context: Context) : AlarmScheduler(context, AlarmType2.MINUTELY, false) {
        override fun getDelayMillis(): Long = 60000L
    }
}
