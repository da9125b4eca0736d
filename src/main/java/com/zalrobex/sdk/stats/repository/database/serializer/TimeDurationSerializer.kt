/*
 * Converts a TimeDuration to a JSON object and back. The object holds the millisecond count plus
 * readable text from toComplexReadableTime. Only the millis are used to restore the value, through
 * TimeDuration[...], and a null input gives a null result.
 */
package com.zalrobex.sdk.stats.repository.database.serializer

import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class TimeDurationSerializer : JsonSerializer<TimeDuration>, JsonDeserializer<TimeDuration> {

    override fun serialize(src: TimeDuration?, typeOfSrc: Type?, context: JsonSerializationContext?):
            JsonElement? = src?.run {
        JsonObject().apply {
            addProperty(MILLIS, millis)
            // This text is not read by deserialize, so it can change format without breaking
            // stored data.
            addProperty(DURATION, this@run.toComplexReadableTime())
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?):
        TimeDuration? = json?.let { TimeDuration[(it as JsonObject).get(MILLIS).asLong] }

    private companion object {
        const val DURATION = "duration"
        const val MILLIS = "millis"
    }
}
