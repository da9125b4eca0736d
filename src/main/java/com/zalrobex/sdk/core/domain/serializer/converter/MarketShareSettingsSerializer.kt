/*
 * Converts the package-trigger settings to JSON and back. serialize writes the enabled flag, the
 * retry delay and two arrays of enum codes. deserialize builds JsonPackageTriggerConfig, whose
 * fields each read their key once and fall back to DefaultPackageTriggerConfig separately.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.AppInfo
import com.zalrobex.weplansdk.AppState
import com.zalrobex.weplansdk.PackageTriggerConfig
import com.zalrobex.weplansdk.PackageTriggerConfig.DefaultPackageTriggerConfig
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for PackageTriggerConfig; lists hold the enum codes, absent keys take
 * DefaultPackageTriggerConfig's values.
 */
internal class MarketShareSettingsSerializer : ItemSerializer<PackageTriggerConfig> {

    /**
     * The fields are private because the interface exposes them as functions; each override
     * returns its stored value.
     */
    private class JsonPackageTriggerConfig(json: JsonObject) : PackageTriggerConfig {
        private val enabled = json.get("enabled")?.asBoolean ?: DefaultPackageTriggerConfig.isEnabled()
        private val retryDelay = json.get("retryDelay")?.asInt ?: DefaultPackageTriggerConfig.getRetryDelay()
        /**
         * Only an absent key takes the default list. An empty array reads back as an empty list,
         * so [] yields no event types rather than the defaults. Each element is read as an int and
         * mapped through AppState.fromValue.
         */
        private val eventTypes = json.getAsJsonArray("eventTypes")?.map { AppState.fromValue(it.asInt) }
            ?: DefaultPackageTriggerConfig.getEventTypes()
        private val sources = json.getAsJsonArray("sources")?.map { AppInfo.AppCategory.fromCode(it.asInt) }
            ?: DefaultPackageTriggerConfig.getSources()

        override fun isEnabled(): Boolean = enabled
        override fun getRetryDelay(): Int = retryDelay
        override fun getEventTypes(): List<AppState> = eventTypes
        override fun getSources(): List<AppInfo.AppCategory> = sources
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PackageTriggerConfig =
        JsonPackageTriggerConfig(json as JsonObject)

    override fun serialize(src: PackageTriggerConfig, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("enabled", src.isEnabled())
            addProperty("retryDelay", src.getRetryDelay())
            // Event types are written by value and sources by code, the same numbers that
            // fromValue and fromCode take on read.
            add("eventTypes", JsonArray().apply { src.getEventTypes().forEach { add(it.value) } })
            add("sources", JsonArray().apply { src.getSources().forEach { add(it.code) } })
        }
}
