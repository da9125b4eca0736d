/*
 * Builds a JSON object for a CellDataSnapshot by joining three lists of pairs in turn:
 * sdkInfoMembers, contextSnapshotMembers and the pairs listed here. toJsonObject then turns the
 * joined list into one object. A null snapshot yields null.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.CellDataSnapshot
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes one traffic session as a synced KPI record: one key per member of CellDataSnapshot.
 */
internal class GlobalThroughputSyncableSerializer : JsonSerializer<CellDataSnapshot> {

    override fun serialize(src: CellDataSnapshot?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement? = src?.let {
        // throughputMbps is not a stored property; it is computed through getThroughputMbps at the
        // moment of writing.
        context.toJsonObject(sdkInfoMembers(src) + contextSnapshotMembers(src) + listOf(
            "type" to src.type,
            "bytes" to src.bytes,
            "durationInMillis" to src.durationInMillis,
            "foregroundPackageName" to src.foregroundPackageName,
            "network" to src.network,
            "sessionStats" to src.sessionStats,
            "settings" to src.settings,
            "bytesHistogram" to src.bytesHistogram,
            "throughputMbps" to src.getThroughputMbps()
        ))
    }
}
