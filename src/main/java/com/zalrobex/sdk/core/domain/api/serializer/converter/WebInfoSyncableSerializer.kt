package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.JsonSerializable
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes one web analysis as a synced KPI record: one key per member of JsonSerializable.
 */
internal class WebInfoSyncableSerializer : JsonSerializer<JsonSerializable> {

    override fun serialize(src: JsonSerializable?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement? = src?.let {
        context.toJsonObject(sdkInfoMembers(src) + contextSnapshotMembers(src) + hostInfoMembers(src) + listOf(
            "webAnalysis" to src.webAnalysis,
            "defaultLabel" to src.getDefaultLabel()
        ))
    }
}
