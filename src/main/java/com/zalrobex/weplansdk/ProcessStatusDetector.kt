/*
 * Publishes whether the host app and the SDK process are in the foreground, as read from the
 * process status source. It follows the screen state stream, and each event recomputes the status.
 * While the screen is ACTIVE, a single-thread scheduler also recomputes the status every second,
 * starting immediately. A status is published only when it differs from the last one published.
 * stopMonitoring removes the listener and shuts the scheduler down.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.logger.Logger
import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

internal class ProcessStatusDetector(context: Context) :
    AbstractEventSource<StatusFlags2>() {

    private val statusRepository by lazy {
        context.repositoryProvider()
            .getProcessStatusSource()
    }

    private var scheduler: ScheduledExecutorService? = null

    private val eventSource by lazy {
        context.getDataConnectivityRepository().getStream(TriggerEvent.UserPowerStateEvent)
    }

    private val eventListener: EventListener<ScreenState> by lazy {
        object : EventListener<ScreenState> {
            override fun onError(reason: LabelledValue) {
                // Errors are ignored
            }

            override fun onNewEvent(event: ScreenState) {
                handleEvent(event)
            }
        }
    }

    private val refreshTask = RefreshTask()

    private var lastData: StatusFlags2? = null

    override val source: SdkEventType = SdkEventType.ProcessStatus

    /**
     * Computes a fresh status without updating lastData or publishing.
     */
    override fun getCurrentData(): StatusFlags2 = computeStatus(statusRepository)

    override fun startMonitoring() {
        Logger.info("Start ProcessStatus event detector")
        eventSource.addListener(eventListener)

        // Handles the present screen state right away so the status and timer do not wait for the
        // next event; with no current state, UNKNOWN stops the timer.
        handleEvent(eventSource.getCurrentData() ?: ScreenState.UNKNOWN)
    }

    override fun stopMonitoring() {
        Logger.info("Stop ProcessStatus event detector")
        eventSource.removeListener(eventListener)

        stopTimer()
    }

    private fun computeStatus(processStatusSource: ProcessStatusSource): StatusFlags2 {
        val list = processStatusSource.processInfoList
        // Only the first process with a valid name counts; no such process, or no network type,
        // gives false.
        val appHostInForeground = list.firstOrNull {
            it.isValidName
        }?.networkType?.hasProcessForegroundStatus() ?: false

        val hasSdkProcessForegroundStatus = list.firstOrNull {
            it.isEnabled
        }?.networkType?.let {
            // Here a foreground service also counts, while the host flag relies on
            // hasProcessForegroundStatus alone.
            it == ProcessImportance.FOREGROUND_SERVICE ||
                    it.hasProcessForegroundStatus()
        } ?: false

        return ProcessStatusData(
            appHostInForeground,
            hasSdkProcessForegroundStatus
        )
    }

    private fun isSameStatus(status: StatusFlags2, other: StatusFlags2?): Boolean {
        // With other null the comparison is false, so the first computed status is always
        // published.
        return status.isRunning == other?.isRunning &&
            status.isAvailable == other.isAvailable
    }

    private fun handleEvent(event: ScreenState) {
        updateCurrentData()
        if (event == ScreenState.ACTIVE) {
            startTimer()
        } else {
            stopTimer()
        }
    }

    private fun updateCurrentData() {
        val status = computeStatus(statusRepository)
        if (isSameStatus(status, lastData).not()) {
            lastData = status
            publishStatus(status)
        }
    }

    private fun startTimer() {
        // The null check keeps repeated ACTIVE events from starting a second executor.
        if (scheduler == null) {
            Logger.info("Start ProcessStatus Timer")
            scheduler = Executors.newSingleThreadScheduledExecutor()
            scheduler?.scheduleAtFixedRate(
                    refreshTask,
                    0L,
                    1L,
                    TimeUnit.SECONDS
            )
        }
    }

    private fun stopTimer() {
        scheduler?.let {
            Logger.info("Stop ProcessStatus Timer")
            it.shutdown()
        }
        // A shut-down executor cannot be reused, so clearing it lets startTimer create a new one.
        scheduler = null
    }

    /**
     * Passed to the scheduled executor as a Runnable and rerun every second on its thread.
     */
    private inner class RefreshTask : TimerTask() {
        override fun run() {
            updateCurrentData()
        }
    }

    private class ProcessStatusData(
        private val appHostInForeground: Boolean,
        private val sdkProcessInForeground: Boolean
    ) : StatusFlags2 {
        override val isRunning: Boolean get() = appHostInForeground
        override val isAvailable: Boolean get() = sdkProcessInForeground

        override fun toString(): String {
            return "AppHostInForeground: $appHostInForeground, hasSdkProcessForegroundStatus: $sdkProcessInForeground"
        }
    }
}
