/*
 * Converts a location reading to a flat JSON object and back. serialize writes the coordinates,
 * accuracies, motion values, provider, date, elapsed time, validity, client id and six has-flags.
 * deserialize wraps the object in JsonLocation, which reads the same keys once at construction.
 * Missing numbers become zero, missing text becomes empty and missing flags become false. So an
 * empty object reads back as a reading at 0,0 with isValid false and no optional measurements.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.MobileServices

/** Gson converter for LocationReadable; the date is kept as millis plus timezone. */
internal class LocationSerializer : ItemSerializer<LocationReadable> {

    /**
     * Some key names differ from their property names: bearingAccuracyDegrees uses
     * "bearingAccuracy", speedInMetersPerSecond uses "speed" and elapsedTimeInMillis uses
     * "elapsedTime", matching what serialize writes. Renaming one side alone breaks the round
     * trip.
     */
    private class JsonLocation(json: JsonObject) : LocationReadable {
        override val latitude = json.get("latitude")?.asDouble ?: 0.0
        override val longitude = json.get("longitude")?.asDouble ?: 0.0
        override val altitude = json.get("altitude")?.asDouble ?: 0.0
        override val accuracy = json.get("accuracy")?.asFloat ?: 0f
        override val verticalAccuracy = json.get("verticalAccuracy")?.asFloat ?: 0f
        override val bearing = json.get("bearing")?.asFloat ?: 0f
        override val bearingAccuracyDegrees = json.get("bearingAccuracy")?.asFloat ?: 0f
        override val speedInMetersPerSecond = json.get("speed")?.asFloat ?: 0f
        override val provider = json.get("provider")?.asString ?: ""
        /**
         * The date is rebuilt from two keys: "timestamp" as millis, 0 when absent, and "timezone"
         * as text, passed as null when absent.
         */
        override val date = WeplanDate(json.get("timestamp")?.asLong ?: 0L, json.get("timezone")?.asString)
        override val elapsedTimeInMillis = json.get("elapsedTime")?.asLong ?: 0L
        override val isValid = json.get("isValid")?.asBoolean ?: false
        /**
         * An absent client key falls back to MobileServices.Unknown's service id, which fromId
         * then resolves like any other id.
         */
        override val client = MobileServices.fromId(json.get("client")?.asString ?: MobileServices.Unknown.serviceId)
        /**
         * The has-flags are held in private fields because the interface exposes them as
         * functions; each function below returns its stored flag unchanged.
         */
        private val hasAccuracy = json.get("hasAccuracy")?.asBoolean ?: false
        private val hasAltitude = json.get("hasAltitude")?.asBoolean ?: false
        private val hasBearing = json.get("hasBearing")?.asBoolean ?: false
        private val hasBearingAccuracy = json.get("hasBearingAccuracy")?.asBoolean ?: false
        private val hasSpeed = json.get("hasSpeed")?.asBoolean ?: false
        private val hasVerticalAccuracy = json.get("hasVerticalAccuracy")?.asBoolean ?: false

        override fun hasAccuracy(): Boolean = hasAccuracy
        override fun hasAltitude(): Boolean = hasAltitude
        override fun hasBearing(): Boolean = hasBearing
        override fun hasBearingAccuracy(): Boolean = hasBearingAccuracy
        override fun hasSpeed(): Boolean = hasSpeed
        override fun hasVerticalAccuracy(): Boolean = hasVerticalAccuracy
    }

    /**
     * Writes twenty keys: one per property, except the date, which is split into "timestamp"
     * millis and "timezone".
     */
    override fun serialize(src: LocationReadable, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("latitude", src.latitude)
            addProperty("longitude", src.longitude)
            addProperty("altitude", src.altitude)
            addProperty("accuracy", src.accuracy)
            addProperty("verticalAccuracy", src.verticalAccuracy)
            addProperty("bearing", src.bearing)
            addProperty("bearingAccuracy", src.bearingAccuracyDegrees)
            addProperty("speed", src.speedInMetersPerSecond)
            addProperty("provider", src.provider)
            addProperty("timestamp", src.date.millis)
            addProperty("timezone", src.date.timezone)
            addProperty("elapsedTime", src.elapsedTimeInMillis)
            addProperty("isValid", src.isValid)
            addProperty("client", src.client.serviceId)
            addProperty("hasAccuracy", src.hasAccuracy())
            addProperty("hasAltitude", src.hasAltitude())
            addProperty("hasBearing", src.hasBearing())
            addProperty("hasBearingAccuracy", src.hasBearingAccuracy())
            addProperty("hasSpeed", src.hasSpeed())
            addProperty("hasVerticalAccuracy", src.hasVerticalAccuracy())
        }

    /**
     * asJsonObject throws IllegalStateException when the element is not a JSON object.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocationReadable =
        JsonLocation(json.asJsonObject)
}
