/*
 * Builds a JSON object for a CellNeighbourSource by joining the pairs from sdkInfoMembers with the
 * eight pairs listed here, then handing the whole list to toJsonObject. A null source yields null,
 * so nothing is built for it. The keys are written as literal strings, so renaming a property
 * leaves the JSON keys unchanged.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.CellNeighbourSource
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes the app traffic of one cell as a synced KPI record: one key per member of CellNeighbourSource.
 */
internal class AggregatedAppCellTrafficSyncableSerializer : JsonSerializer<CellNeighbourSource> {

    override fun serialize(src: CellNeighbourSource?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement? = src?.let {
        context.toJsonObject(sdkInfoMembers(src) + listOf(
            "cellId" to src.cellId,
            "connectionType" to src.connectionType,
            "cellType" to src.cellType,
            "cellIdentity" to src.cellIdentity,
            "neighbours" to src.neighbours,
            "cellSignalStrengths" to src.cellSignalStrengths,
            "providerIpRange" to src.providerIpRange,
            "granularity" to src.granularity
        ))
    }
}
