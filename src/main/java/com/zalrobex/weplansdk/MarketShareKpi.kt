package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

/**
 * Tracks app install and remove events for market share, with its sync date and settings kept in
 * preferences.
 */
class MarketShareKpi {

    companion object MarketShareKpiFactory {

        /**
         * Every repository shares the single in-memory AppStateEventStore, so events are
         * process-wide and are lost when the process ends.
         */
        fun createRepository(context: Context, preferences: PreferenceStorage): ObservableRepository = MarketShareRepository(
            AppStateEventStore,
            SettingsDataSource(preferences)
        )
    }

    private class SettingsDataSource(private val preferencesManager: PreferenceStorage) :
        SyncDateStore {

        companion object

        private var cachedSettings: PackageTriggerConfig? = null

        /**
         * Stored as epoch millis under the same key getLastSyncDate reads.
         */
        override fun updateLastSyncDate(date: WeplanDate) {
            preferencesManager.saveLongPreference(
                "MarketShareKpiSettingsLastSyncDate",
                date.millis
            )
        }

        override fun getSettings(): PackageTriggerConfig {

            // Only settings read from storage are cached; the default is not, so storage is read
            // again on each call until settings are saved.
            return this.cachedSettings
                ?: loadSettings()
                    ?.also {
                        cachedSettings = it
                    }
                ?: PackageTriggerConfig.DefaultPackageTriggerConfig
        }

        override fun getLastSyncDate2(): WeplanDate {
            // Returns millis 0 when no sync date has been saved yet.
            return WeplanDate(
                preferencesManager.getLongPreference(
                    "MarketShareKpiSettingsLastSyncDate",
                    0
                )
            )
        }

        private fun loadSettings(): PackageTriggerConfig? {
            return preferencesManager.getStringPreference(
                "MarketShareKpiSettings",
                ""
            ).let { if (it.isNotEmpty()) PackageTriggerConfig.fromJson(it) else null }
        }
    }

    private object AppStateEventStore : AppEventListener<ExtendedData> {

        private class AppStateEventWrapper(private val event: NetworkSnapshot2, private val counter: Int) : ExtendedData,
            NetworkSnapshot2 by event {
            /**
             * Wrapped events always report subscription -1.
             */
            override val subscriptionId: Int get() = -1
        }

        override fun onAppEvent(event: NetworkSnapshot2) {
            // An install following a pending remove of the same package is an update: drop the remove instead
            (if (event.simInfo == AppState.Install) {
                events.find { it.packageName == event.packageName && it.simInfo == AppState.Remove }
                    ?.run {
                        Logger.info("Removing delete event because it was an update")
                        events.remove(this)
                    }
            } else null).also { result ->
                if (result == null) {
                    events.add(
                        createWrapper(
                            event,
                            eventCounter
                        )
                    )
                    Logger.info("Adding App: ${event.packageName} with state ${event.simInfo.value}")
                    // The counter only grows; deleting events never resets it.
                    eventCounter++
                }
            }
        }

        override val first: ExtendedData?
            get() = events.firstOrNull()

        override val last: ExtendedData?
            get() = events.lastOrNull()

        override fun deleteData(data: List<ExtendedData>) {
            // Events are matched by equality against the held wrappers, so only objects returned
            // by this store are removed.
            events.removeAll(data)
            Logger.info("Removing App state data")
        }

        override fun getData(startMillis: Long, endMillis: Long, limit: Long): List<ExtendedData> {
            // Returns every held event whatever the time window or limit, as the live list rather
            // than a copy.
            return events
        }

        private fun createWrapper(event: NetworkSnapshot2, count: Int): ExtendedData {
            return AppStateEventWrapper(
                event,
                count
            )
        }

        private var eventCounter = 0
        private val events = arrayListOf<ExtendedData>()
    }
}
