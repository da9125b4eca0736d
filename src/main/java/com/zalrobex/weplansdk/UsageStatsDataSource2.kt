/*
 * Reads app usage from the platform UsageStatsManager and turns it into repository types. Raw
 * event streams become iterators, per-package interval stats become TimeSpan entries, and launch
 * counts come from walking the event stream. getCounts pulls events from getSummary one at a time
 * while isActive holds, and passes each move to foreground to countAppLaunch along with the
 * previous one. A missing service yields empty results instead of errors.
 */
package com.zalrobex.weplansdk

import android.app.usage.UsageEvents
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.text.TextUtils
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.UsageInterval.UsageApp

class UsageStatsDataSource2(context: Context) : CellHistoryRepository {

    /**
     * The service is looked up once, on first use, and then cached. A null lookup makes every
     * query fall back to an empty result.
     */
    private val usageStatsManagerLazy = lazy {
        context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager?
    }

    /**
     * A null manager, a null event stream, or an IllegalStateException from queryEvents all
     * produce an iterator that reports no events.
     */
    override fun getSummary(start: Long, end: Long): UsageInterval {
        return try {
            getUsageStatsManager()?.queryEvents(start, end)?.let {
                UsageEventsIterator(it)
            } ?: EmptyUsageEventsIterator()
        } catch (e: IllegalStateException) {
            Logger.Log.error(e, "Error Trying to get Events from UsageStatsManager")
            EmptyUsageEventsIterator()
        }
    }

    @Suppress("MemberVisibilityCanPrivate")
    fun getBasePackageName(originalPackageName: String): String {
        // The part before the first colon is kept. For example, "com.app:remote" becomes
        // "com.app", and a name without a colon is returned whole.
        return TextUtils.split(originalPackageName, ":")[0]
    }

    private fun getUsageStatsManager(): UsageStatsManager? {
        return usageStatsManagerLazy.value
    }


    override fun getSummaryByInterval(intervalType: CellHistoryRepository.IntervalType, start: Long, end: Long): Map<String, TimeSpan> {
        val manager = getUsageStatsManager()
        // Entries are keyed by package name, so if two stats share a package, the later one in the
        // list replaces the earlier one.
        return manager?.queryUsageStats(intervalType.value, start, end)?.associateBy(
            { it.packageName },
            { AppUsageStatsEntry(it) }
        ) ?: emptyMap()
    }

    /**
     * Example trace of foreground moves A, A, B, A: the second A is skipped because it repeats the
     * previous package, and the result is A=2, B=1.
     */
    override fun getCounts(start: Long, end: Long): Map<String, Int> {
        // Map for keeping apps launch counter
        val appsLaunches = HashMap<String, Int>()

        // Flag used to count App Launches
        var lastForegroundOrBackground: UsageApp? = null

        // Usage Events Iterator
        val usageEvents = getSummary(start, end)

        // Loop through each event
        while (usageEvents.isActive()) {

            // Gets the next event from usageEvents
            val event: UsageApp = usageEvents.getApp() ?: continue

            // Tries to count app launch
            if (isMoveToForeground(event)) {
                countAppLaunch(appsLaunches, event, lastForegroundOrBackground)
                // Only foreground moves update the previous event, so background events between
                // two moves of the same app do not start a new launch.
                lastForegroundOrBackground = event
            }
        }

        return appsLaunches
    }

    override fun getRanges(start: Long, end: Long): List<UsageApp> {
        return super.getRanges(start, end)
    }

    /**
     * A null event counts as not a foreground move.
     */
    private fun isMoveToForeground(event: UsageApp?): Boolean {
        return event?.getType() == UsageApp.UsageEventType.MOVE_TO_FOREGROUND
    }

    /**
     * The first sighting of a base package always counts 1. Later sightings count only when the
     * full package name differs from the previous event's. As a result, "com.app:remote" right
     * after "com.app" adds a launch to "com.app".
     */
    private fun countAppLaunch(appsLaunches: MutableMap<String, Int>, event: UsageApp, lastEvent: UsageApp?) {
        val basePackageName = getBasePackageName(event.getPackageName())
        val launches = if (appsLaunches.containsKey(basePackageName)) {
            if (lastEvent != null) {
                // Only a switch from another package counts as a new launch
                if (event.getPackageName().compareTo(lastEvent.getPackageName()) != 0) {
                    val value = appsLaunches[basePackageName]
                    if (value != null) {
                        value.inc()
                    } else {
                        1
                    }
                } else {
                    return
                }
            } else {
                return
            }
        } else {
            1
        }
        appsLaunches[basePackageName] = launches
    }

    /**
     * Adapts UsageStats to TimeSpan. The duration is foreground service time, the gap is visible
     * time, and the creation date is the last foreground service use; all three are null before Q.
     * The start and end dates are the stats bucket's first and last timestamps.
     */
    private inner class AppUsageStatsEntry(private val rawUsageStats: UsageStats): TimeSpan {
        override val durationInMillis: Long? get() {
            if (OSVersionUtils.isGreaterOrEqualThanQ()) {
                return rawUsageStats.totalTimeForegroundServiceUsed
            }

            return null
        }

        override val totalMillis: Long get() {
            return rawUsageStats.totalTimeInForeground
        }

        override val gapMillis: Long? get() {
            if (OSVersionUtils.isGreaterOrEqualThanQ()) {
                return rawUsageStats.totalTimeVisible
            }

            return null
        }

        override val creationDate: WeplanDate? get() {
            if (OSVersionUtils.isGreaterOrEqualThanQ()) {
                return WeplanDate(rawUsageStats.lastTimeForegroundServiceUsed)
            }

            return null
        }

        override val updateDate: WeplanDate get() {
            return WeplanDate(rawUsageStats.lastTimeUsed)
        }

        override val endDate: WeplanDate get() {
            return WeplanDate(rawUsageStats.lastTimeStamp)
        }

        override val startDate: WeplanDate get() {
            return WeplanDate(rawUsageStats.firstTimeStamp)
        }

    }

    /**
     * Each getApp allocates a fresh Event and fills it with the next event, so returned items
     * share no state. Callers must check isActive before every call.
     */
    private class UsageEventsIterator(private val rawUsageEvents: UsageEvents): UsageInterval {

        override fun getApp(): UsageApp {
            val rawEvent = UsageEvents.Event()
            rawUsageEvents.getNextEvent(rawEvent)
            return UsageEventItem(rawEvent)
        }

        override fun isActive(): Boolean {
            return rawUsageEvents.hasNextEvent()
        }
    }

    /**
     * The iterator always reports no events; calling getApp without first checking isActive
     * throws.
     */
    private inner class EmptyUsageEventsIterator: UsageInterval {

        override fun getApp(): UsageApp {
            throw NotImplementedError("Shouldn't be called if hasNextEvent returns false")
        }

        override fun isActive(): Boolean {
            return false
        }
    }

    /**
     * The type and package are copied when the item is built. The timestamp is read from the
     * captured platform event on the first getTimestamp call.
     */
    private class UsageEventItem(rawEvent: UsageEvents.Event): UsageApp {

        private val type: UsageApp.UsageEventType
        private val packageName: String

        override fun getType(): UsageApp.UsageEventType = type
        override fun getPackageName(): String = packageName
        override fun getTimestamp(): Long = timeStampLazy.value
        private val timeStampLazy = lazy { rawEvent.timeStamp }

        init {
            packageName = rawEvent.packageName
            type = UsageApp.UsageEventType.fromValue(rawEvent.eventType)
        }

    }

}
