/*
 * Stores the speed test settings as one hand-built JSON object, and stores one latest-test
 * timestamp per connection type. saveSettings serializes through toJson and caches its argument.
 * The settings getter returns the cache, or parses the stored object into JsonSpeedTestSettings,
 * whose keys must match exactly what toJson writes. The Gson instance used in both directions is
 * created on first use and handles only test points and the nested config; every other field is
 * written and read by hand. Enum values travel as their names and are rebuilt with valueOf.
 */
package com.zalrobex.sdk.core.repository.kpi.throughput.speedtest

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.server.TestPoint
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.ConnectionType
import com.zalrobex.weplansdk.CoverageType
import com.zalrobex.weplansdk.PingAlgorithm
import com.zalrobex.weplansdk.PingSettings
import com.zalrobex.weplansdk.PreferenceStorage
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.SpeedTestSettings
import com.zalrobex.weplansdk.SpeedTestSettings4
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

private const val SPEED_TEST_SETTINGS = "SpeedTestSettings"
/**
 * This is only a prefix: each key appends a connection type's name, giving one key per
 * ConnectionType constant.
 */
private const val SPEED_TEST_LATEST_DATE = "SpeedTestLatestDate_"

/**
 * Keeps the speed test settings in preferences as JSON, and the date of the latest test per
 * connection type as millis (0 when reset or never set).
 */
class PreferencesSpeedTestSettingsRepository(private val preferencesManager: PreferenceStorage) {

    companion object {
        /**
         * Test points and stream settings go through their registered serializers.
         */
        private val gson: Gson by lazy {
            SerializerFactory.createGson(listOf(TestPoint::class.java, SpeedTestSettings::class.java))
        }
    }

    /**
     * Filled on save or on the first successful read; the default settings are never cached.
     */
    private var cachedSettings: SpeedTestSettings4? = null

    fun saveSettings(settings: SpeedTestSettings4) {
        preferencesManager.saveStringPreference(SPEED_TEST_SETTINGS, toJson(settings).toString())
        cachedSettings = settings
    }

    val settings: SpeedTestSettings4
        get() = cachedSettings ?: readSettings()

    /**
     * A connection with no stored date yields a WeplanDate of 0 millis, which is the same value
     * resetLatestSpeedTestDate writes.
     */
    fun getLatestSpeedTestDate(connection: ConnectionType): WeplanDate =
        WeplanDate(preferencesManager.getLongPreference(SPEED_TEST_LATEST_DATE + connection.name, 0L))

    fun updateLatestSpeedTestDate(connection: ConnectionType, date: WeplanDate) {
        preferencesManager.saveLongPreference(SPEED_TEST_LATEST_DATE + connection.name, date.millis)
    }

    fun resetLatestSpeedTestDate() {
        // Writes 0 under every ConnectionType constant instead of removing keys, so later reads
        // look the same as the never-set case.
        ConnectionType.values().forEach {
            preferencesManager.saveLongPreference(SPEED_TEST_LATEST_DATE + it.name, 0L)
        }
    }

    private fun readSettings(): SpeedTestSettings4 {
        val json = preferencesManager.getStringPreference(SPEED_TEST_SETTINGS, "")
        // An empty string means nothing was saved yet.
        if (json.isNotEmpty()) {
            // Parsing is eager. Malformed JSON, a missing key, a value of the wrong JSON type or
            // an unknown enum name throws here instead of returning the defaults, and then nothing
            // is cached.
            val settings = JsonSpeedTestSettings(JsonParser.parseString(json).asJsonObject)
            cachedSettings = settings
            return settings
        }
        return SpeedTestSettings4.DefaultSpeedTestSettings
    }

    /**
     * The keys written here are the contract with JsonSpeedTestSettings. Renaming, adding or
     * dropping one needs the matching change there, or stored settings stop loading.
     */
    private fun toJson(settings: SpeedTestSettings4): JsonObject = JsonObject().apply {
        add("serverList", JsonArray().apply {
            // Passing TestPoint::class.java makes Gson pick the adapter registered for that
            // declared type rather than the runtime class of each point.
            settings.serverList.forEach { add(gson.toJsonTree(it, TestPoint::class.java)) }
        })
        addProperty("serverSelectorType", settings.serverSelectorType.name)
        add("config", gson.toJsonTree(settings.config, SpeedTestSettings::class.java))
        add("connectionList", JsonArray().apply { settings.connectionList.forEach { add(it.name) } })
        addProperty("banTimeMinutesWifi", settings.banTimeMinutesWifi)
        addProperty("banTimeMinutesMobile", settings.banTimeMinutesMobile)
        addProperty("banTimeMinutesDefault", settings.banTimeMinutesDefault)
        add("mobileEnabledHourList", JsonArray().apply { settings.mobileEnabledHourList.forEach { add(it) } })
        add("coverageList", JsonArray().apply { settings.coverageList.forEach { add(it.name) } })
        // Read through the interface function and stored as a plain boolean property, which the
        // reader exposes again through that function.
        addProperty("autoTestPeriodically", settings.autoTestPeriodically())
        add("pingIcmpSettings", JsonObject().apply {
            addProperty("count", settings.pingIcmpSettings.getCount())
            addProperty("intervalInSeconds", settings.pingIcmpSettings.getIntervalInSeconds())
            addProperty("url", settings.pingIcmpSettings.getUrl())
        })
    }

    /**
     * Reads the nested ping object written by toJson. The interval is kept as a double, so
     * fractional seconds survive a round trip.
     */
    private class JsonPingSettings(json: JsonObject) : PingSettings {
        private val count = json["count"].asInt
        private val intervalInSeconds = json["intervalInSeconds"].asDouble
        private val url = json["url"].asString

        override fun getCount(): Int = count
        override fun getIntervalInSeconds(): Double = intervalInSeconds
        override fun getUrl(): String = url
    }

    /**
     * Every field is read in the constructor, so one bad value fails the whole object at once, and
     * the getters never touch the JSON afterwards.
     */
    private class JsonSpeedTestSettings(json: JsonObject) : SpeedTestSettings4 {
        override val serverList: List<TestPoint> =
            json["serverList"].asJsonArray.map { gson.fromJson(it, TestPoint::class.java) }
        /**
         * Restores the enum from the name that toJson wrote; a name no longer in PingAlgorithm
         * throws IllegalArgumentException.
         */
        override val serverSelectorType: PingAlgorithm = PingAlgorithm.valueOf(json["serverSelectorType"].asString)
        override val config: SpeedTestSettings = gson.fromJson(json["config"], SpeedTestSettings::class.java)
        override val connectionList: List<ConnectionType> =
            json["connectionList"].asJsonArray.map { ConnectionType.valueOf(it.asString) }
        override val banTimeMinutesWifi: Int = json["banTimeMinutesWifi"].asInt
        override val banTimeMinutesMobile: Int = json["banTimeMinutesMobile"].asInt
        override val banTimeMinutesDefault: Int = json["banTimeMinutesDefault"].asInt
        override val mobileEnabledHourList: List<Int> = json["mobileEnabledHourList"].asJsonArray.map { it.asInt }
        override val coverageList: List<CoverageType> =
            json["coverageList"].asJsonArray.map { CoverageType.valueOf(it.asString) }
        private val autoTestPeriodically = json["autoTestPeriodically"].asBoolean
        override val pingIcmpSettings: PingSettings = JsonPingSettings(json["pingIcmpSettings"].asJsonObject)

        override fun autoTestPeriodically(): Boolean = autoTestPeriodically
    }
}
