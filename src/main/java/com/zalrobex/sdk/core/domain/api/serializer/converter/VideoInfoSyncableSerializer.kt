package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.ExtendedDataSource
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes one video analysis as a synced KPI record: one key per member of ExtendedDataSource.
 */
internal class VideoInfoSyncableSerializer : JsonSerializer<ExtendedDataSource> {

    override fun serialize(src: ExtendedDataSource?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement? = src?.let {
        context.toJsonObject(sdkInfoMembers(src) + contextSnapshotMembers(src) + hostInfoMembers(src) + listOf(
            "videoAnalysis" to src.videoAnalysis
        ))
    }
}
