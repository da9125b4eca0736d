/*
 * Stores the web analysis settings as a hand-built JSON object and the latest test time as a long,
 * with an in-memory copy of the settings in front of preferences. saveSettings writes and caches.
 * refresh clears the copy. The settings getter returns the copy, or parses the stored object into
 * JsonWebAnalysisConfig, which expects exactly the keys toJson writes. The wait times for each
 * radio technology and for Wi-Fi are nested objects produced by the WaitTimeConfig overload of
 * toJson.
 */
package com.zalrobex.sdk.core.repository.kpi.web

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.PreferenceStorage
import com.zalrobex.weplansdk.WaitTimeConfig
import com.zalrobex.weplansdk.WebAnalysisConfig2
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

private const val WEB_SETTINGS = "WebAnalysisSettings"
private const val WEB_LATEST_TEST_DATE = "WebAnalysisLatestTestDate"

/**
 * Keeps the web analysis settings in preferences as JSON, and the date of the latest test as
 * millis (0 when reset or never set).
 */
class PreferencesWebSettingsRepository(private val preferencesManager: PreferenceStorage) {

    /**
     * Filled on save or on the first successful read; the default config is never cached.
     */
    private var cachedSettings: WebAnalysisConfig2? = null

    fun saveSettings(settings: WebAnalysisConfig2) {
        preferencesManager.saveStringPreference(WEB_SETTINGS, toJson(settings).toString())
        cachedSettings = settings
    }

    val settings: WebAnalysisConfig2
        get() = cachedSettings ?: readSettings()

    val latestTestDate: WeplanDate
        get() = WeplanDate(preferencesManager.getLongPreference(WEB_LATEST_TEST_DATE, 0L))

    fun updateLatestTestDate(date: WeplanDate) {
        preferencesManager.saveLongPreference(WEB_LATEST_TEST_DATE, date.millis)
    }

    fun resetLatestTestDate() {
        preferencesManager.saveLongPreference(WEB_LATEST_TEST_DATE, 0L)
    }

    /**
     * Drops the cached settings, so the next read goes back to preferences.
     */
    fun refresh() {
        // Only the settings cache is cleared; the latest test date is never cached and is always
        // read from preferences.
        cachedSettings = null
    }

    private fun readSettings(): WebAnalysisConfig2 {
        val json = preferencesManager.getStringPreference(WEB_SETTINGS, "")
        // An empty string means nothing was saved yet.
        if (json.isNotEmpty()) {
            // Malformed JSON, a missing key or a value of the wrong type throws from the
            // constructor instead of falling back to the defaults.
            val settings = JsonWebAnalysisConfig(JsonParser.parseString(json).asJsonObject)
            cachedSettings = settings
            return settings
        }
        return WebAnalysisConfig2.DefaultWebAnalysisConfig
    }

    /**
     * The keys 2g, 3g, 4g, 5g and wifi each hold one wait-time object. JsonWebAnalysisConfig reads
     * the same names, so both sides must change together.
     */
    private fun toJson(settings: WebAnalysisConfig2): JsonObject = JsonObject().apply {
        add("urlList", JsonArray().apply { settings.getUrlList().forEach { add(it) } })
        add("2g", toJson(settings.get2gWebAnalysisSettings()))
        add("3g", toJson(settings.get3gWebAnalysisSettings()))
        add("4g", toJson(settings.get4gWebAnalysisSettings()))
        add("5g", toJson(settings.get5gWebAnalysisSettings()))
        add("wifi", toJson(settings.getWifiWebAnalysisSettings()))
        addProperty("banTimeInMinutes", settings.getBanTimeInMinutes())
        addProperty("saveRawTimingInfo", settings.saveRawTimingInfo())
    }

    /**
     * This overload writes one technology's wait times, storing both values as longs.
     */
    private fun toJson(waitTime: WaitTimeConfig): JsonObject = JsonObject().apply {
        addProperty("loadWaitTimeMillis", waitTime.loadWaitTimeMillis)
        addProperty("maxWaitTimeMillis", waitTime.maxWaitTimeMillis)
    }

    private class JsonWaitTimeConfig(json: JsonObject) : WaitTimeConfig {
        override val loadWaitTimeMillis: Long = json["loadWaitTimeMillis"].asLong
        override val maxWaitTimeMillis: Long = json["maxWaitTimeMillis"].asLong
    }

    /**
     * Everything is read once in the constructor and kept in fields, so the getters never touch
     * the JSON again.
     */
    private class JsonWebAnalysisConfig(json: JsonObject) : WebAnalysisConfig2 {
        private val urlList = json["urlList"].asJsonArray.map { it.asString }
        private val settings2g = JsonWaitTimeConfig(json["2g"].asJsonObject)
        private val settings3g = JsonWaitTimeConfig(json["3g"].asJsonObject)
        private val settings4g = JsonWaitTimeConfig(json["4g"].asJsonObject)
        private val settings5g = JsonWaitTimeConfig(json["5g"].asJsonObject)
        private val settingsWifi = JsonWaitTimeConfig(json["wifi"].asJsonObject)
        private val banTimeInMinutes = json["banTimeInMinutes"].asInt
        private val saveRawTimingInfo = json["saveRawTimingInfo"].asBoolean

        override fun getUrlList(): List<String> = urlList
        override fun get2gWebAnalysisSettings(): WaitTimeConfig = settings2g
        override fun get3gWebAnalysisSettings(): WaitTimeConfig = settings3g
        override fun get4gWebAnalysisSettings(): WaitTimeConfig = settings4g
        override fun get5gWebAnalysisSettings(): WaitTimeConfig = settings5g
        override fun getWifiWebAnalysisSettings(): WaitTimeConfig = settingsWifi
        override fun getBanTimeInMinutes(): Int = banTimeInMinutes
        override fun saveRawTimingInfo(): Boolean = saveRawTimingInfo
    }
}
