/*
 * Converts LocationStat values to and from Gson JSON objects. serialize always writes latitude,
 * longitude and elapsed time, and writes accuracy, provider and speed only when they are present.
 * deserialize wraps the object in a private LocationStat that reads every field once, at
 * construction. Missing numbers become zero, and a missing provider or speed becomes null.
 */
package com.zalrobex.sdk.stats.domain.model.serializer

import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class LocationStatSerializer: JsonSerializer<LocationStat>, JsonDeserializer<LocationStat> {

    /**
     * Key names shared by serialize and deserialize, so both directions use the same JSON keys.
     */
    private object Field {
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        const val ACCURACY = "accuracy"
        const val ELAPSED_TIME = "elapsedTime"
        const val PROVIDER = "provider"
        const val SPEED = "speed"
    }

    /**
     * A null src short-circuits through the safe call and yields a null element.
     */
    override fun serialize(
        src: LocationStat?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.run {
        JsonObject().apply {
            // this@run names the LocationStat, because a plain this inside apply is the JsonObject
            // being built.
            addProperty(Field.LATITUDE, this@run.latitude)
            addProperty(Field.LONGITUDE, this@run.longitude)
            addProperty(Field.ELAPSED_TIME, this@run.elapsedTimeInMillis)
            // Accuracy is left out rather than written as zero when hasAccuracy is false. The
            // reader can then tell a missing accuracy from a real zero reading.
            if (hasAccuracy()) addProperty(Field.ACCURACY, this@run.accuracy)
            provider?.let { provider ->
                addProperty(Field.PROVIDER, provider)
            }
            speedInMetersPerSecond?.let {
                addProperty(Field.SPEED, it)
            }
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): LocationStat? = json?.run {
        // Throws ClassCastException if the element is an array or a primitive rather than a JSON
        // object.
        DeserializedLocationStat(this as JsonObject)
    }

    private class DeserializedLocationStat(
        json: JsonObject
    ): LocationStat {

        override val latitude: Double =
            json.get(Field.LATITUDE)?.asDouble ?: 0.0
        override val longitude: Double =
            json.get(Field.LONGITUDE)?.asDouble ?: 0.0
        /**
         * Presence of the key, not its value, decides hasAccuracy, so a stored accuracy of 0 still
         * counts as present.
         */
        private val hasAccuracyValue: Boolean = json.has(Field.ACCURACY)
        private val accuracyValue: Float =
            json.get(Field.ACCURACY)?.asFloat ?: 0.0f
        override val accuracy: Float
            get() = if (hasAccuracyValue) accuracyValue else 0.0f
        override val elapsedTimeInMillis: Long =
            json.get(Field.ELAPSED_TIME)?.asLong ?: 0L
        override val provider: String? =
            json.get(Field.PROVIDER)?.asString
        override val speedInMetersPerSecond: Float? =
            json.get(Field.SPEED)?.asFloat

        override fun isValid(): Boolean {
            return super.isValid()
        }

        override fun hasAccuracy(): Boolean = hasAccuracyValue
    }
}
