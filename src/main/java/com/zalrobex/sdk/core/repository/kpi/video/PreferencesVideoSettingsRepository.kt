package com.zalrobex.sdk.core.repository.kpi.video

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.PreferenceStorage
import com.zalrobex.weplansdk.VideoTestConfig

private const val VIDEO_SETTINGS = "VideoAnalysisSettings"
private const val VIDEO_LATEST_TEST_DATE = "VideoAnalysisLatestTestDate"

/**
 * Keeps the video test settings in preferences as JSON, and the date of the latest test as
 * millis (0 when reset or never set).
 */
class PreferencesVideoSettingsRepository(private val preferencesManager: PreferenceStorage) {

    /**
     * Filled on save or on the first successful read; the default config is never cached.
     */
    private var cachedSettings: VideoTestConfig? = null

    fun saveSettings(settings: VideoTestConfig) {
        preferencesManager.saveStringPreference(VIDEO_SETTINGS, settings.toJsonString())
        cachedSettings = settings
    }

    val settings: VideoTestConfig
        get() = cachedSettings ?: readSettings()

    val latestTestDate: WeplanDate
        get() = WeplanDate(preferencesManager.getLongPreference(VIDEO_LATEST_TEST_DATE, 0L))

    fun updateLatestTestDate(date: WeplanDate) {
        preferencesManager.saveLongPreference(VIDEO_LATEST_TEST_DATE, date.millis)
    }

    fun resetLatestTestDate() {
        preferencesManager.saveLongPreference(VIDEO_LATEST_TEST_DATE, 0L)
    }

    private fun readSettings(): VideoTestConfig {
        val json = preferencesManager.getStringPreference(VIDEO_SETTINGS, "")
        // An empty string means nothing was saved yet.
        if (json.isNotEmpty()) {
            VideoTestConfig.fromJson(json)?.let {
                cachedSettings = it
                return it
            }
        }
        return VideoTestConfig.DefaultVideoTestConfig
    }
}
