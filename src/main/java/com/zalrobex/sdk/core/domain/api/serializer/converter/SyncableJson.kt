package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CellEventSource
import com.zalrobex.weplansdk.HostInfo
import com.zalrobex.weplansdk.SdkInfo2
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext

/**
 * Builds the JsonObject of one synced record from its members (name to value): numbers, strings
 * and booleans as primitives, dates as their millis, enums by name, JSON as it is and any other
 * value through the context. Null values are left out, and so are NaN numbers (an average over no
 * readings), which JSON cannot hold.
 */
internal fun JsonSerializationContext.toJsonObject(members: List<Pair<String, Any?>>): JsonObject =
    JsonObject().apply {
        members.forEach { (key, value) ->
            when (value) {
                null -> Unit
                is Number -> if (!value.toDouble().isNaN()) addProperty(key, value)
                is String -> addProperty(key, value)
                is Boolean -> addProperty(key, value)
                is WeplanDate -> addProperty(key, value.millis)
                is Enum<*> -> addProperty(key, value.name)
                is JsonElement -> add(key, value)
                else -> add(key, serialize(value))
            }
        }
    }

/** The members every synced record has through SdkInfo2. */
internal fun sdkInfoMembers(src: SdkInfo2): List<Pair<String, Any?>> = listOf(
    "sdkVersion" to src.sdkVersion,
    "sdkVersionName" to src.sdkVersionName,
    "subscriptionId" to src.subscriptionId,
    "date" to src.date,
    "isGeoReferenced" to src.isGeoReferenced,
    "simConnectionStatus" to src.simConnectionStatus
)

/** The members of the context snapshot (and its trigger) a record was taken with. */
internal fun contextSnapshotMembers(src: CellEventSource): List<Pair<String, Any?>> = listOf(
    "trigger" to src.trigger,
    "callStatus" to src.callStatus,
    "cellEnvironment" to src.cellEnvironment,
    "cellSdk" to src.cellSdk,
    "connection" to src.connection,
    "dataConnectivity" to src.dataConnectivity,
    "deviceSnapshot" to src.deviceSnapshot,
    "location" to src.location,
    "mobility" to src.mobility,
    "processStatusInfo" to src.processStatusInfo,
    "screenState" to src.screenState,
    "serviceState" to src.serviceState,
    "wifiData" to src.wifiData,
    "isDataSubscription" to src.isDataSubscription
)

/** The members of the host test a record belongs to. */
internal fun hostInfoMembers(src: HostInfo): List<Pair<String, Any?>> = listOf(
    "hostTestId" to src.hostTestId,
    "origin" to src.origin
)
