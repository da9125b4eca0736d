/*
 * Turns one IdentifiableEntity2 mobility window into the JsonObject of a synced record. The shared
 * SdkInfo2 members come first, then the window's own members. toJsonObject leaves out null values
 * and NaN numbers, writes dates as millis and enums by name, and serializes any other object
 * through the Gson context.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.IdentifiableEntity2
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes one mobility window as a synced KPI record: one key per member of IdentifiableEntity2.
 */
internal class LocationGroupSyncableSerializer : JsonSerializer<IdentifiableEntity2> {

    /**
     * A null source gives null, and no object is built.
     */
    override fun serialize(src: IdentifiableEntity2?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement? = src?.let {
        // Keys are added in list order; a repeated key would make the later value replace the
        // earlier one in the JsonObject.
        context.toJsonObject(sdkInfoMembers(src) + listOf(
            "id" to src.id,
            "dateSample" to src.dateSample,
            "dateStart" to src.dateStart,
            "dateEnd" to src.dateEnd,
            "durationInMillis" to src.durationInMillis,
            "minDistance" to src.minDistance,
            "maxDistance" to src.maxDistance,
            "eventCount" to src.eventCount,
            "mobilityStatus" to src.mobilityStatus,
            "limitInMeters" to src.limitInMeters,
            "location" to src.location,
            "scanWifiList" to src.scanWifiList
        ))
    }
}
