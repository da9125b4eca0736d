/*
 * Turns one DataEventSource network devices snapshot into a synced record's JsonObject through
 * toJsonObject. The SdkInfo2 members come first, then the IP, Wi-Fi data, connected devices,
 * location and settings read through its getters.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.DataEventSource
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes one network devices snapshot as a synced KPI record: one key per member of DataEventSource.
 */
internal class NetworkDevicesSyncableSerializer : JsonSerializer<DataEventSource> {

    /**
     * Null in gives null out, and no object is built.
     */
    override fun serialize(src: DataEventSource?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement? = src?.let {
        // A getter that returns null leaves its key out of the record.
        context.toJsonObject(sdkInfoMembers(src) + listOf(
            "ip" to src.getIp(),
            "wifiData" to src.getWifiData(),
            "connectedDeviceList" to src.getConnectedDeviceList(),
            "location" to src.getLocation(),
            "settings" to src.getSettings()
        ))
    }
}
