/*
 * Converts DatabaseSettings to a JSON object and back. serialize writes the url list as an array
 * and the date through addDate, then the valid days and the ssid flag. JsonDatabaseSettings reads
 * each key once at construction, and each absent key falls back on its own to DefaultSettings.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.google.gson.JsonArray
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.DatabaseSettings
import com.zalrobex.weplansdk.DatabaseSettings.DefaultSettings

/** Gson converter for the wifi provider settings (DatabaseSettings); absent keys take DefaultSettings' values. */
internal class WifiProviderSettingsSerializer : ItemSerializer<DatabaseSettings> {

    private class JsonDatabaseSettings(json: JsonObject) : DatabaseSettings {
        /**
         * Only a missing key takes the default list. A stored [] reads back as an empty list.
         */
        private val ipProviderUrlList = json.get("ipProviderUrlList")?.asJsonArray?.map { it.asString } ?: DefaultSettings.getIpProviderUrlList()
        private val remoteDatabaseDate = json.getDate("remoteDatabaseDate", "remoteDatabaseTimezone")
            ?: DefaultSettings.getRemoteDatabaseDate()
        private val validDaysForUnknownWifi = json.get("validDaysForUnknownWifi")?.asInt ?: DefaultSettings.getValidDaysForUnknownWifi()
        private val ssidInfoEnabled = json.get("ssidInfoEnabled")?.asBoolean ?: DefaultSettings.isSsidInfoEnabled()

        override fun getIpProviderUrlList(): List<String> = ipProviderUrlList
        override fun getRemoteDatabaseDate(): WeplanDate = remoteDatabaseDate
        override fun getValidDaysForUnknownWifi(): Int = validDaysForUnknownWifi
        override fun isSsidInfoEnabled(): Boolean = ssidInfoEnabled
    }

    override fun serialize(src: DatabaseSettings, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            // An empty list is written as [], which round-trips to an empty list rather than to
            // the defaults.
            add("ipProviderUrlList", JsonArray().apply { src.getIpProviderUrlList().forEach { add(it) } })
            addDate("remoteDatabaseDate", src.getRemoteDatabaseDate(), "remoteDatabaseTimezone")
            addProperty("validDaysForUnknownWifi", src.getValidDaysForUnknownWifi())
            addProperty("ssidInfoEnabled", src.isSsidInfoEnabled())
        }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DatabaseSettings =
        JsonDatabaseSettings(json.asJsonObject)
}
