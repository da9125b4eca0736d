/*
 * Builds a JSON object for a CellDataSource2 by joining the pairs from sdkInfoMembers and
 * contextSnapshotMembers with the nine pairs listed here, then passing the list to toJsonObject. A
 * null source yields null. The key names are literal strings, so they stay fixed even if the
 * properties are renamed.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.CellDataSource2
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes one device snapshot as a synced KPI record: one key per member of CellDataSource2.
 */
internal class IndoorDataSyncableSerializer : JsonSerializer<CellDataSource2> {

    override fun serialize(src: CellDataSource2?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement? = src?.let {
        context.toJsonObject(sdkInfoMembers(src) + contextSnapshotMembers(src) + listOf(
            "screenUsageInfo" to src.screenUsageInfo,
            "batteryInfo" to src.batteryInfo,
            "network" to src.network,
            "scanWifiList" to src.scanWifiList,
            "neighbouringCells" to src.neighbouringCells,
            "currentSensorStatus" to src.currentSensorStatus,
            "ringerMode" to src.ringerMode,
            "cell" to src.cell,
            "isConnected" to src.isConnected
        ))
    }
}
