/*
 * Turns one IdentifiableEntity stored Wi-Fi scan into a synced record's JsonObject. The SdkInfo2
 * members come first, then the scan's id, connected Wi-Fi data, scan list, location, mobility
 * status and total count.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.IdentifiableEntity
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes one stored Wi-Fi scan as a synced KPI record: one key per member of IdentifiableEntity.
 */
internal class ScanWifiSyncableSerializer : JsonSerializer<IdentifiableEntity> {

    /**
     * A null scan gives null, and no object is built.
     */
    override fun serialize(src: IdentifiableEntity?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement? = src?.let {
        // totalWifiCount is a member of its own and is not derived here from scanWifiList.
        context.toJsonObject(sdkInfoMembers(src) + listOf(
            "id" to src.id,
            "wifiData" to src.wifiData,
            "scanWifiList" to src.scanWifiList,
            "location" to src.location,
            "mobilityStatus" to src.mobilityStatus,
            "totalWifiCount" to src.totalWifiCount
        ))
    }
}
