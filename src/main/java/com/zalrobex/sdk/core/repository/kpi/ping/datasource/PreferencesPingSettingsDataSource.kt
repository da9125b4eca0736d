/*
 * Stores ping request settings in preferences, one key per field, and reads them back as a
 * snapshot. setPingSettings writes five keys: the URL list as a JSON array, the count, the
 * interval converted from seconds to milliseconds, the ban time and the save-records flag. get()
 * builds a PreferencePingSettings that reads every key once, when it is constructed. A snapshot
 * taken before a later write keeps the old values.
 */
package com.zalrobex.sdk.core.repository.kpi.ping.datasource

import android.content.Context
import com.zalrobex.weplansdk.PingSettingsHolder
import com.zalrobex.weplansdk.PreferenceDataSourceFactory
import com.zalrobex.weplansdk.PreferenceStorage
import com.zalrobex.weplansdk.RequestConfig
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

// Keys
private const val PING_COUNT = "ping_count"
private const val PING_URL_LIST = "ping_url_list"
private const val PING_INTERVAL_MILLIS = "ping_interval_millis"
private const val PING_BAN_TIME = "ping_ban_time"
private const val PING_SAVE_RECORDS = "ping_save_records"

class PreferencesPingSettingsDataSource(context: Context) :
        PingSettingsHolder<PreferencesPingSettingsDataSource.PreferencePingSettings>
{

    companion object {
        private val gson: Gson by lazy { SerializerFactory.createGson(listOf()) }
    }

    /**
     * Storage is created from the context on first use, not when the data source is built.
     */
    private val preferences: PreferenceStorage by lazy { PreferenceDataSourceFactory.createDataSource(context) }

    override fun setPingSettings(pingSettings: RequestConfig) {
        preferences.run {
            val urlList = gson.toJson(pingSettings.urlList, object : TypeToken<List<String>>() {}.type)
            saveStringPreference(PING_URL_LIST, urlList)
            saveIntPreference(PING_COUNT, pingSettings.count)
            // Seconds become milliseconds, and toLong drops any fraction. For example, 1.5 s is
            // stored as 1500, and 2.0005 s is stored as 2000.
            saveLongPreference(PING_INTERVAL_MILLIS, (pingSettings.intervalInSeconds * 1000).toLong())
            saveIntPreference(PING_BAN_TIME, pingSettings.banTimeInMinutes)
            saveBooleanPreference(PING_SAVE_RECORDS, pingSettings.saveRecords())
        }
    }

    /**
     * Each call reads storage again and returns a new snapshot.
     */
    override fun get() =
            PreferencePingSettings(preferences, gson)

    class PreferencePingSettings(preferencesManager: PreferenceStorage, gson: Gson) : RequestConfig {

        // The "[]" default yields an empty URL list when nothing was saved.
        private val urlJson = preferencesManager.getStringPreference(PING_URL_LIST, "[]")

        private val saveRecords = preferencesManager.getBooleanPreference(PING_SAVE_RECORDS, RequestConfig.DefaultRequestConfig.saveRecords())

        // The list is parsed eagerly at construction, using a Gson from
        // SerializerFactory.createGson().
        @Suppress("UNCHECKED_CAST")
        override val urlList: List<String> =
                SerializerFactory.createGson().fromJson<Any>(urlJson, object : TypeToken<List<String>>() {}.type) as List<String>

        // Missing numeric keys read as 0, while the flag falls back to DefaultRequestConfig's
        // value.
        override val count: Int = preferencesManager.getIntPreference(PING_COUNT, 0)

        // This reverses the stored milliseconds, so 1500 reads back as 1.5 seconds.
        override val intervalInSeconds: Double = (preferencesManager.getLongPreference(PING_INTERVAL_MILLIS, 0).toDouble() / 1000)

        override val banTimeInMinutes: Int = preferencesManager.getIntPreference(
            PING_BAN_TIME, 0)

        override fun saveRecords(): Boolean = saveRecords

    }
}
