/*
 * Converts a WeplanDate to a JSON object holding its epoch millis and a formatted date text, and
 * back. Deserialization builds the date from the millis alone, and a null input gives a null
 * result.
 */
package com.zalrobex.sdk.stats.repository.database.serializer

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class WeplanDateSerializer : JsonSerializer<WeplanDate>, JsonDeserializer<WeplanDate> {

    override fun serialize(src: WeplanDate?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let { date ->
            JsonObject().let { json ->
                json.addProperty(MILLIS, date.millis)
                // The text is formatted from toLocalDate through WeplanDateUtils.formatDateTime.
                // It is ignored when reading, so any change in timezone or format leaves restored
                // dates unchanged.
                json.addProperty(DATE, WeplanDateUtils.formatDateTime(date.toLocalDate()))
                json
            }
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): WeplanDate? {
        return json?.let {
            // Only "millis" is used. A missing key or non-object input throws instead of returning
            // null.
            WeplanDate((it as JsonObject).get(MILLIS).asLong)
        }
    }

    private companion object {
        const val MILLIS = "millis"
        const val DATE = "date"
    }
}
