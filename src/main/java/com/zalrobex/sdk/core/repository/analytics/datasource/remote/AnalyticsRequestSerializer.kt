/*
 * Builds the collect body from a ConfigDescriptor in one pass. The instance and user ids come
 * first, then the user properties keyed by name, then one object per event with its converted
 * timestamp and typed params.
 */
package com.zalrobex.sdk.core.repository.analytics.datasource.remote

import com.zalrobex.weplansdk.ConfigDescriptor
import com.zalrobex.weplansdk.ValueKind
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes an analytics request as the collect body: app instance id, user id (left out when null),
 * user properties as {"name": {"value": ...}} and one entry per event with its name, time and
 * params.
 */
internal class AnalyticsRequestSerializer : JsonSerializer<ConfigDescriptor> {

    /**
     * A null request produces a null element rather than an empty object.
     */
    override fun serialize(src: ConfigDescriptor?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let { request ->
            JsonObject().apply {
                addProperty("app_instance_id", request.appInstanceId)
                request.userId?.let { addProperty("user_id", it) }
                add("user_properties", JsonObject().apply {
                    request.userProperties.forEach { property ->
                        add(property.name, JsonObject().apply { addProperty("value", property.value) })
                    }
                })
                add("events", JsonArray().apply {
                    request.items.forEach { event ->
                        add(JsonObject().apply {
                            addProperty("name", event.name)
                            // Converts millis to micros. For example, 1,500 ms becomes 1,500,000,
                            // and the Long arithmetic keeps full precision.
                            addProperty("timestamp_micros", event.date.millis * 1000)
                            add("params", JsonObject().apply {
                                event.items.forEach { setting ->
                                    when (setting.type) {
                                        // A LongValue is written as a JSON number, and its value
                                        // must really be a Long or the cast fails. Every other
                                        // kind is written as the string from toString(), so it
                                        // appears quoted.
                                        ValueKind.LongValue -> addProperty(setting.key, setting.value as Long)
                                        else -> addProperty(setting.key, setting.value.toString())
                                    }
                                }
                            })
                        })
                    }
                })
            }
        }
    }
}
