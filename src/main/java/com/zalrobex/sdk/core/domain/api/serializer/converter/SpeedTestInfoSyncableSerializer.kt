/*
 * Turns one ExtendedSyncable speed test into a synced record's JsonObject. It joins the shared
 * SdkInfo2, context snapshot and host test members with the test's own config, ping result, speed
 * test, test point and label.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.ExtendedSyncable
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes one speed test as a synced KPI record: one key per member of ExtendedSyncable.
 */
internal class SpeedTestInfoSyncableSerializer : JsonSerializer<ExtendedSyncable> {

    /**
     * A null test gives null, and no object is built.
     */
    override fun serialize(src: ExtendedSyncable?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement? = src?.let {
        // The four lists are joined in this order, which is also the order of the keys in the
        // output.
        context.toJsonObject(sdkInfoMembers(src) + contextSnapshotMembers(src) + hostInfoMembers(src) + listOf(
            "config" to src.config,
            "pingIcmpResult" to src.pingIcmpResult,
            "speedTest" to src.speedTest,
            "testPoint" to src.testPoint,
            "label" to src.getLabel()
        ))
    }
}
