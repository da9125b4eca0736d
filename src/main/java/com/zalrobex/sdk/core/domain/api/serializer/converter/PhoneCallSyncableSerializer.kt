/*
 * Turns one DateRange2 phone call summary into the JsonObject of a synced record. The SdkInfo2
 * members come first, then the call's own members in getter order. toJsonObject writes each value
 * by its kind: dates as millis, enums by name, and nested objects such as cell or Wi-Fi data
 * through the Gson context. Null values are dropped, and so are NaN averages, such as the average
 * dBm of a technology with no readings during the call.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.DateRange2
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes one phone call summary as a synced KPI record: one key per member of DateRange2.
 */
internal class PhoneCallSyncableSerializer : JsonSerializer<DateRange2> {

    /**
     * A null summary gives null, and no object is built.
     */
    override fun serialize(src: DateRange2?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement? = src?.let {
        // The start and end pairs (cell data, network, connection, VoLTE, VoWiFi, mobility) become
        // separate keys, and so does each per-technology duration. totalDurationInMillis comes
        // from its own getter and is not summed from the durations here. isDualSim and
        // hasCsFallback are written as JSON booleans. Both phoneNumber and hashedPhoneNumber are
        // written whenever their getters return non-null values.
        context.toJsonObject(sdkInfoMembers(src) + listOf(
            "deviceSnapshot" to src.getDeviceSnapshot(),
            "startDate" to src.getStartDate(),
            "endDate" to src.getEndDate(),
            "isDualSim" to src.isDualSim(),
            "type" to src.getType(),
            "wifiDataStart" to src.getWifiDataStart(),
            "wifiDataEnd" to src.getWifiDataEnd(),
            "callStartCellData" to src.getCallStartCellData(),
            "callEndCellData" to src.getCallEndCellData(),
            "cellDataList" to src.getCellDataList(),
            "phoneNumber" to src.getPhoneNumber(),
            "networkAtStart" to src.getNetworkAtStart(),
            "networkAtEnd" to src.getNetworkAtEnd(),
            "connectionAtStart" to src.getConnectionAtStart(),
            "connectionAtEnd" to src.getConnectionAtEnd(),
            "volteAvailableStart" to src.getVolteAvailableStart(),
            "volteAvailableEnd" to src.getVolteAvailableEnd(),
            "voWifiAvailableStart" to src.getVoWifiAvailableStart(),
            "voWifiAvailableEnd" to src.getVoWifiAvailableEnd(),
            "callType" to src.getCallType(),
            "2gDurationInMillis" to src.get2gDurationInMillis(),
            "3gDurationInMillis" to src.get3gDurationInMillis(),
            "4gDurationInMillis" to src.get4gDurationInMillis(),
            "5gDurationInMillis" to src.get5gDurationInMillis(),
            "offhookTimeInMillis" to src.getOffhookTimeInMillis(),
            "unknownDurationInMillis" to src.getUnknownDurationInMillis(),
            "wifiDurationInMillis" to src.getWifiDurationInMillis(),
            "csfbTimeInMillis" to src.getCsfbTimeInMillis(),
            "handOverCount" to src.getHandOverCount(),
            "mobilityStart" to src.getMobilityStart(),
            "mobilityEnd" to src.getMobilityEnd(),
            "averageDbm" to src.getAverageDbm(),
            "gsmAverageDbm" to src.getGsmAverageDbm(),
            "wcdmAverageDbm" to src.getWcdmAverageDbm(),
            "lteAverageDbm" to src.getLteAverageDbm(),
            "nrAverageDbm" to src.getNrAverageDbm(),
            "cdmaAverageDbm" to src.getCdmaAverageDbm(),
            "totalDurationInMillis" to src.getTotalDurationInMillis(),
            "hasCsFallback" to src.hasCsFallback(),
            "hashedPhoneNumber" to src.getHashedPhoneNumber()
        ))
    }
}
