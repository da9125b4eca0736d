/*
 * Builds a JSON object for an AppUsageStat by joining the pairs from sdkInfoMembers with its own
 * pairs and handing them to toJsonObject. A null stat yields null. Two of the values are
 * themselves JSON objects built the same way from the stat's data and timing. Because of this, the
 * members of data and timing sit under their own keys instead of at the top level.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.AppUsageStat
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes the usage stat of one app as a synced KPI record: one key per member of AppUsageStat, its
 * usage data and timing as small objects of their own members.
 */
internal class AppStatsSyncableSerializer : JsonSerializer<AppUsageStat> {

    override fun serialize(src: AppUsageStat?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement? = src?.let {
        // endDate is written twice, once at the top level from the stat and once inside timing
        // from src.timing. These are separate keys in separate objects, so neither replaces the
        // other.
        context.toJsonObject(sdkInfoMembers(src) + listOf(
            "uid" to src.uid,
            "appPackage" to src.appPackage,
            "appName" to src.appName,
            "dateStart" to src.dateStart,
            "endDate" to src.endDate,
            "data" to context.toJsonObject(listOf(
                "totalBytes" to src.data.totalBytes,
                "durationInMillis" to src.data.durationInMillis,
                "bytesIn" to src.data.bytesIn,
                "bytesOut" to src.data.bytesOut,
                "isForegroundOnly" to src.data.isForegroundOnly,
                "isRoaming" to src.data.isRoaming,
                "state" to src.data.state,
                "connection" to src.data.connection
            )),
            "type" to src.type,
            "period" to src.period,
            "source" to src.source,
            "timing" to context.toJsonObject(listOf(
                "index" to src.timing.index,
                "startDate" to src.timing.startDate,
                "startBytesIn" to src.timing.startBytesIn,
                "startBytesOut" to src.timing.startBytesOut,
                "elapsedMillis" to src.timing.elapsedMillis,
                "endDate" to src.timing.endDate
            ))
        ))
    }
}
