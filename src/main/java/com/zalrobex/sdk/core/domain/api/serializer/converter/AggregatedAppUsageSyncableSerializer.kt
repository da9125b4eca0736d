package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.ProviderNetworkRange
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes the app usage records of one provider ip range as a synced KPI record: one key per member of ProviderNetworkRange.
 */
internal class AggregatedAppUsageSyncableSerializer : JsonSerializer<ProviderNetworkRange> {

    override fun serialize(src: ProviderNetworkRange?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement? = src?.let {
        context.toJsonObject(sdkInfoMembers(src) + listOf(
            "ipRanges" to src.ipRanges,
            "granularity" to src.granularity,
            "idIpRange" to src.idIpRange,
            "ipRangeStart" to src.ipRangeStart,
            "ipRangeEnd" to src.ipRangeEnd,
            "mnc" to src.mnc,
            "providerIpRange" to src.providerIpRange,
            "hasUsageStatsPermission" to src.hasUsageStatsPermission()
        ))
    }
}
