/*
 * Serializes one CompositeSdkInfo within a batch of a single KPI type. The KPI-specific
 * serializer, looked up once when the instance is built, turns the record's data into a JSON
 * object, and a fixed set of context keys is then added on top. The instance is bound to the KPI
 * passed to its constructor, so each KPI type needs its own instance. The added keys come in
 * blocks and end with a nested preferredNetwork object and the permission list serialized through
 * the Gson context.
 */
package com.zalrobex.sdk.core.repository.server.serializer

import com.zalrobex.sdk.core.domain.api.serializer.CustomKpiSerializerProvider
import com.zalrobex.weplansdk.CompositeSdkInfo
import com.zalrobex.weplansdk.KpiSerializerProvider
import com.zalrobex.weplansdk.SdkEventType2
import com.zalrobex.weplansdk.SdkInfo2
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes one item of a KPI batch: the record, serialized with the serializer of the given KPI,
 * plus the client, stats-source, network, device and host app keys a SyncRequestBody writes.
 */
internal class SdkSyncEventSerializer(
    kpi: SdkEventType2<*, *>,
    kpiSerializerProvider: KpiSerializerProvider = CustomKpiSerializerProvider
) : JsonSerializer<CompositeSdkInfo<*>> {

    /**
     * The cast to SdkInfo2 lets getSerializer accept any KPI. The result may be null, and
     * serialize handles that case.
     */
    @Suppress("UNCHECKED_CAST")
    private val dataSerializer = kpiSerializerProvider.getSerializer(kpi as SdkEventType2<*, SdkInfo2>)

    override fun serialize(src: CompositeSdkInfo<*>?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement {
        // A null item becomes JSON null instead of an object.
        if (src == null) return JsonNull.INSTANCE
        val serializer = dataSerializer
        val data: SdkInfo2 = src.data
        // If there is no serializer, or its output is not a JSON object, the record's own fields
        // are dropped and only the context keys below are written. Because addProperty replaces an
        // existing member, any key the record serializer also wrote is overwritten by the context
        // value.
        val json = (serializer?.kpiSerializer?.serialize(data, serializer.dataClass, context) as? JsonObject) ?: JsonObject()
        return json.apply {
            addProperty("sdkVersion", src.sdkVersion)
            addProperty("sdkVersionName", src.sdkVersionName)
            addProperty("rawClientId", src.clientId)
            addProperty("appUserId", src.appUserId)
            addProperty("tempId", src.temporalId)
            addProperty("tempIdTimestamp", src.temporalIdStartTimestamp)
            addProperty("wAccount", src.weplanAccount)
            addProperty("wAccountCreationTimestamp", src.waCreationTimestamp)
            addProperty("rlp", src.rlp)
            addProperty("rlpCreationTimestamp", src.rlpCreationTimestamp)

            addProperty("timestamp", src.timestamp)
            addProperty("timezone", src.simOperatorName2)
            addProperty("syncSdkVersion", src.signalLevel2)
            addProperty("syncSdkVersionName", src.simCountryIso)
            addProperty("wifi", src.isWifiEnabled)
            addProperty("firehose", src.isConnected)
            addProperty("securityPatch", src.networkName2)
            addProperty("sdkServiceAvailable", src.isDataRoaming)
            addProperty("sdkNotificationType", src.networkType2)
            addProperty("sdkLocationAllowAll", src.isRegistered)
            addProperty("sdkWorkMode", src.dataConnectionState.code)
            addProperty("channelImportance", src.cellEnvironmentType.value)

            addProperty("nci", src.networkCountry)
            addProperty("operator", src.networkOperator)
            addProperty("operatorName", src.networkOperatorName)
            addProperty("simCountryIso", src.networkOperatorCode)
            addProperty("simOperator", src.simOperator)
            addProperty("simOperatorName", src.simOperatorName)
            addProperty("mcc", src.mcc)
            addProperty("mnc", src.mnc)
            addProperty("networkCoverageAccess", src.subscriptionIndex)
            addProperty("cellCoverageAccess", src.carrierId)
            // The network type's mode and per-generation flags are nested under one object instead
            // of being spread at the top level.
            add("preferredNetwork", JsonObject().apply {
                addProperty("mode", src.networkType.value)
                addProperty("has5G", src.networkType.has5G)
                addProperty("has4G", src.networkType.has4G)
                addProperty("has3G", src.networkType.has3G)
                addProperty("has2G", src.networkType.has2G)
            })

            addProperty("osVersion", src.getSignalLevel())
            addProperty("isRooted", src.getIsEnabled())
            addProperty("deviceBrand", src.getDeviceId())
            addProperty("deviceManufacturer", src.getNetworkName())
            addProperty("deviceOsVersion", src.getSubscriberId())
            addProperty("deviceScreenSize", src.getGroupName())
            addProperty("deviceModel", src.getCarrierName())
            addProperty("deviceTac", src.getPlmn())
            addProperty("deviceLanguageIso", src.getSimSerial())

            addProperty("appVersion", src.versionCode)
            addProperty("packageName", src.packageName)
            addProperty("targetSdk", src.targetSdk)
            // The permissions go through the Gson context, so any adapter registered for their
            // type applies, and a null list is written as JSON null.
            add("grantedPermissions", context.serialize(src.permissions))
            addProperty("debug", src.enabled)
        }
    }
}
