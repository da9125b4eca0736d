/*
 * Base for event sources that start monitoring when the first listener subscribes and stop when
 * the last one leaves or the list is cleared. Subclasses implement startMonitoring, stopMonitoring
 * and getCurrentData, and call publishStatus for each new value. publishStatus stores the value
 * with its detection time as latestStatus, logs it when shouldLogEvents is true, passes it to each
 * non-null listener on a background task and saves it as a stat. Exceptions from starting or
 * stopping are reported to the host app instead of being thrown.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

abstract class AbstractEventSource<T>(
    private val eventStatusRepository: SettingsHolder2<SdkMarker> = DbSettingsProvider
) : EventDetectorSource<T> {

    /**
     * addListener rejects duplicates, and null entries are skipped when notifying or naming
     * listeners.
     */
    private val listeners = arrayListOf<EventListener<T>?>()

    abstract fun startMonitoring()
    abstract fun stopMonitoring()

    /**
     * Null until publishStatus has run once.
     */
    override val latestStatus: StatusProvider.LatestStatus<T>?
        get() = currentStatus

    open fun shouldLogEvents(): Boolean = false

    override fun isActive(): Boolean {
        return listeners.size > 0
    }

    override fun refresh() {
        // Goes through publishStatus, so latestStatus, listeners and stats all see the refreshed
        // value; a null reading publishes nothing.
        getCurrentData()?.let {
            publishStatus(it)
        }
    }

    override fun setEventDetector(eventDetector: EventSource2<T>) {
        // Detaches each held listener from the given detector, then clearListeners drops them and
        // stops monitoring.
        listeners.forEach { eventDetector.removeListener(it ?: return@forEach) }
        clearListeners()
    }

    override fun removeListener(listener: EventListener<T>) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)

            // Only the last removal stops monitoring; the listener stays removed even if
            // stopMonitoring throws.
            if (listeners.isEmpty()) {
                try {
                    Logger.tag(TAG).info("Stopping ${this::class.java.simpleName}")
                    stopMonitoring()
                } catch (e: Exception) {
                    ErrorLogger.notifyHostApp(SdkStatsManager, "Error stopping to monitor event", e)
                }
            }
        } else {
            Logger.info("Not removing listener of ${this::class.java.simpleName}, not listening")
        }
    }

    override fun addListener(listener: EventListener<T>) {
        if (listeners.contains(listener).not()) {
            listeners.add(listener)
            // A size of 1 means this is the first listener: adding A starts monitoring, adding B
            // does not, and removing both stops it.
            if (listeners.size == 1) {
                try {
                    Logger.tag(TAG).info("Initializing ${this::class.java.simpleName}")
                    startMonitoring()
                } catch (e: Exception) {
                    ErrorLogger.notifyHostApp(SdkStatsManager, "Error starting to monitor event", e)
                }
            }
        } else {
            Logger.info("Not adding listener of ${this::class.java.simpleName}, already listening")
        }
    }

    override fun clearListeners() {
        // Skips stopMonitoring when nothing was subscribed, so there is never a stop without a
        // start.
        if (listeners.isEmpty().not()) {
            listeners.clear()
            try {
                Logger.tag(TAG).info("Stopping ${this::class.java.simpleName}")
                stopMonitoring()
            } catch (e: Exception) {
                ErrorLogger.notifyHostApp(SdkStatsManager, "Error stopping to monitor event after clear", e)
            }
        }
    }

    override fun getListenerNames(): List<String> {
        // Null entries become empty strings, so the result has one name per stored entry.
        return listeners.map { it?.name ?: "" }
    }

    // Iterates over a snapshot of the non-null elements
    private fun <E> List<E?>.forEachNonNull(action: (E) -> Unit) {
        filterNotNull().forEach(action)
    }

    private var currentStatus: StatusProvider.LatestStatus<T>? = null
    protected fun publishStatus(newStatus: T) {
        if (shouldLogEvents()) {
            Logger.tag(TAG).info("New Event from ${this::class.java.simpleName}: $newStatus")
            SdkDelegate.logEvent(source, this::class.java.simpleName, newStatus as Any)
        }

        // Set synchronously before the async notification, so listeners reading latestStatus get
        // this value; detectionDate is the publish time.
        currentStatus = object : StatusProvider.LatestStatus<T> {
            override val status: T = newStatus
            override val detectionDate: WeplanDate = WeplanDateUtils.now()
        }

        // The non-null snapshot is taken when the task runs, and one listener's exception does not
        // stop the rest.
        doAsync {
            listeners.forEachNonNull {
                try {
                    it.onNewEvent(newStatus)
                } catch (e: Exception) {
                    ErrorLogger.notifyHostApp(SdkStatsManager, "Error notifying event", e)
                }
            }
        }

        // Saved right away, possibly before listeners are notified; for SubscriptionEvents only
        // its latestEvent is stored.
        SdkStatsManager.saveStat(if (newStatus is SubscriptionEvents<*>) newStatus.latestEvent as Any else newStatus as Any)
    }

    fun notifyError(eventError: LabelledValue) {
        Logger.tag("Event").info("Error in ${this::class.java.simpleName}: ${eventError.message}")
        // Runs on the caller's thread without catching, so an exception from onError reaches the
        // caller.
        listeners.forEachNonNull { it.onError(eventError) }
    }

    private companion object {
        const val TAG = "Event"
    }
}
