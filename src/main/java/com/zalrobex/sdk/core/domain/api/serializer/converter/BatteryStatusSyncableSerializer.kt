/*
 * Builds a JSON object for one CellGranularitySource by joining the pairs from sdkInfoMembers with
 * the thirteen pairs listed here and passing them to toJsonObject. A null source yields null. The
 * key names are literal strings, so they stay fixed even if the properties are renamed.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.CellGranularitySource
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes one battery status window as a synced KPI record: one key per member of CellGranularitySource.
 */
internal class BatteryStatusSyncableSerializer : JsonSerializer<CellGranularitySource> {

    override fun serialize(src: CellGranularitySource?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement? = src?.let {
        // The pairs come in groups. There are four cell* keys and four *TimeInMillis keys, one of
        // each for charging, discharging, full and not charging, plus the start, end, minimum and
        // maximum battery percentage levels.
        context.toJsonObject(sdkInfoMembers(src) + listOf(
            "granularity" to src.granularity,
            "cellCharging" to src.cellCharging,
            "cellDischarging" to src.cellDischarging,
            "cellFull" to src.cellFull,
            "cellNotCharging" to src.cellNotCharging,
            "batteryStartPercentageLevel" to src.batteryStartPercentageLevel,
            "batteryEndPercentageLevel" to src.batteryEndPercentageLevel,
            "minBatteryPercentageLevel" to src.minBatteryPercentageLevel,
            "maxBatteryPercentageLevel" to src.maxBatteryPercentageLevel,
            "chargingTimeInMillis" to src.chargingTimeInMillis,
            "fullTimeInMillis" to src.fullTimeInMillis,
            "dischargingTimeInMillis" to src.dischargingTimeInMillis,
            "notChargingTimeInMillis" to src.notChargingTimeInMillis
        ))
    }
}
