package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.CellProvider
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes one cell and location snapshot as a synced KPI record: one key per member of CellProvider.
 */
internal class LocationCellSyncableSerializer : JsonSerializer<CellProvider> {

    override fun serialize(src: CellProvider?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement? = src?.let {
        context.toJsonObject(sdkInfoMembers(src) + contextSnapshotMembers(src) + listOf(
            "isRealTimeCellIdentity" to src.isRealTimeCellIdentity,
            "geohash" to src.geohash,
            "latestCarrierCell" to src.latestCarrierCell,
            "currentSecondaryCells" to src.currentSecondaryCells
        ))
    }
}
