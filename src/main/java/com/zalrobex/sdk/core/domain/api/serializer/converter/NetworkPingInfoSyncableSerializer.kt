package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.CellSubscription
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes one ping snapshot as a synced KPI record: one key per member of CellSubscription.
 */
internal class NetworkPingInfoSyncableSerializer : JsonSerializer<CellSubscription> {

    override fun serialize(src: CellSubscription?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement? = src?.let {
        context.toJsonObject(sdkInfoMembers(src) + contextSnapshotMembers(src) + listOf(
            "pingInfo" to src.pingInfo,
            "network" to src.network
        ))
    }
}
