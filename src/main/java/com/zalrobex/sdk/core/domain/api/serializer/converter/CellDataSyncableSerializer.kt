/*
 * Builds a JSON object for one CellInfoBase by joining the pairs from sdkInfoMembers with the
 * twenty-one pairs listed here and passing them to toJsonObject. A null source yields null. The
 * key names are literal strings, so renaming a property does not change the JSON.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.CellInfoBase
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes one cell data session as a synced KPI record: one key per member of CellInfoBase.
 */
internal class CellDataSyncableSerializer : JsonSerializer<CellInfoBase> {

    override fun serialize(src: CellInfoBase?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement? = src?.let {
        // creationDate and granularityInMinutes are read through getter calls, while every other
        // pair reads a property. The call results are taken at serialization time.
        context.toJsonObject(sdkInfoMembers(src) + listOf(
            "creationDate" to src.getCreationDate(),
            "granularityInMinutes" to src.getGranularityInMinutes(),
            "sessionDurationInMillis" to src.sessionDurationInMillis,
            "cellDbmRange" to src.cellDbmRange,
            "cellReconnectionCounter" to src.cellReconnectionCounter,
            "wifiRssiRange" to src.wifiRssiRange,
            "isDataSubscription" to src.isDataSubscription,
            "bytesIn" to src.bytesIn,
            "bytesOut" to src.bytesOut,
            "duplexMode" to src.duplexMode,
            "cellData" to src.cellData,
            "secondaryCells" to src.secondaryCells,
            "channel" to src.channel,
            "callStatus" to src.callStatus,
            "callType" to src.callType,
            "network" to src.network,
            "connection" to src.connection,
            "dataRoamingStatus" to src.dataRoamingStatus,
            "nrState" to src.nrState,
            "wifiInfo" to src.wifiInfo,
            "isCarrierAggregationEnabled" to src.isCarrierAggregationEnabled
        ))
    }
}
