package com.zalrobex.utils.location.serialization

import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings.LocationPriority
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes every setting by name; a member missing on reading takes the value of
 * WeplanLocationSettings.Default.
 */
class WeplanLocationSettingsSerializer : JsonSerializer<WeplanLocationSettings>, JsonDeserializer<WeplanLocationSettings> {

    override fun serialize(src: WeplanLocationSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? =
        src?.run {
            JsonObject().apply {
                addProperty(PRIORITY, priority.name)
                addProperty(INTERVAL, intervalInMillis)
                addProperty(MIN_INTERVAL, minIntervalInMillis)
                addProperty(MAX_INTERVAL, maxIntervalInMillis)
                addProperty(EXPIRATION, expirationDurationInMillis)
                addProperty(MAX_EVENTS, maxEvents)
                addProperty(MAX_ELAPSED_TIME, maxElapsedTime)
            }
        }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): WeplanLocationSettings? =
        (json as? JsonObject)?.let { Settings(it) }

    private class Settings(json: JsonObject) : WeplanLocationSettings {
        private val default = WeplanLocationSettings.Default
        override val priority = json.get(PRIORITY)?.asString?.let { LocationPriority.valueOf(it) } ?: default.priority
        override val intervalInMillis = json.get(INTERVAL)?.asLong ?: default.intervalInMillis
        override val minIntervalInMillis = json.get(MIN_INTERVAL)?.asLong ?: default.minIntervalInMillis
        override val maxIntervalInMillis = json.get(MAX_INTERVAL)?.asLong ?: default.maxIntervalInMillis
        override val expirationDurationInMillis = json.get(EXPIRATION)?.asLong ?: default.expirationDurationInMillis
        override val maxEvents = json.get(MAX_EVENTS)?.asInt ?: default.maxEvents
        override val maxElapsedTime = json.get(MAX_ELAPSED_TIME)?.asLong ?: default.maxElapsedTime
    }

    companion object {
        private const val PRIORITY = "priority"
        private const val INTERVAL = "interval"
        private const val MIN_INTERVAL = "minInterval"
        private const val MAX_INTERVAL = "maxInterval"
        private const val EXPIRATION = "expiration"
        private const val MAX_EVENTS = "maxEvents"
        private const val MAX_ELAPSED_TIME = "maxElapsedTime"

        internal val gson: Gson = GsonBuilder()
            .registerTypeHierarchyAdapter(WeplanLocationSettings::class.java, WeplanLocationSettingsSerializer())
            .create()
    }
}
