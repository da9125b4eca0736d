package com.zalrobex.weplansdk

import android.content.Context

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson payload. The wire keys are the SerializedName strings, so renaming a property leaves the
 * JSON unchanged, but editing an annotation changes it.
 */
@Suppress("ConstructorParameterNaming")
open class SdkInfoPayload<DATA>(
    context: Context,
    data: DATA,
    sdkVersion: Int,
    sdkVersionName: String,
    clientId: String,
    syncInfo: NetworkInfoSnapshot,
    deviceInfo: DeviceInfo,
    appHostInfo: AppPackageInfo
) {

    /**
     * Every value is read once, when the payload is constructed.
     */
    @SerializedName("sdkVersion")
    @Expose
    private val sdkVersion: Int = sdkVersion

    @SerializedName("sdkVersionName")
    @Expose
    private val sdkVersionName: String = sdkVersionName

    @SerializedName("rawClientId")
    @Expose
    private val clientId: String = clientId

    @SerializedName("timestamp")
    @Expose
    private val timestamp: Long = syncInfo.timestamp

    @SerializedName("timezone")
    @Expose
    private val timezone: String = syncInfo.simOperatorName

    @SerializedName("syncSdkVersion")
    @Expose
    private val syncSdkVersion: Int = syncInfo.signalLevel

    @SerializedName("syncSdkVersionName")
    @Expose
    private val syncSdkVersionName: String = syncInfo.simCountryIso

    @SerializedName("wifi")
    @Expose
    private val isWifi: Boolean = syncInfo.wifiEnabled

    @SerializedName("firehose")
    @Expose
    private val firehose: Boolean = syncInfo.connected

    @SerializedName("securityPatch")
    @Expose
    private val securityPatch: String = syncInfo.networkName

    @SerializedName("sdkServiceAvailable")
    @Expose
    private val serviceAvailable: Boolean = syncInfo.dataRoaming

    @SerializedName("sdkNotificationType")
    @Expose
    private val notificationAvailable: Int = syncInfo.networkType

    @SerializedName("sdkLocationAllowAll")
    @Expose
    private val locationAllowAll: Boolean = syncInfo.registered

    @SerializedName("sdkWorkMode")
    @Expose
    private val sdkWorkMode: Int = syncInfo.dataConnectionState.getValue()

    @SerializedName("channelImportance")
    @Expose
    private val channelImportance: Int = syncInfo.cellEnvironmentType.getValue()

    @SerializedName("appVersion")
    @Expose
    private val appVersion: Int = appHostInfo.versionCode

    @SerializedName("packageName")
    @Expose
    private val packageName: String = appHostInfo.packageName

    @SerializedName("targetSdk")
    @Expose
    private val targetSdk: Int = appHostInfo.targetSdk

    @SerializedName("grantedPermissions")
    @Expose
    private val permissions: List<String> = appHostInfo.permissions

    /**
     * When Gson is not set to serialize nulls, a null here leaves the key out.
     */
    @SerializedName("debug")
    @Expose
    private val isDebug: Boolean? = appHostInfo.enabled

    @SerializedName("osVersion")
    @Expose
    private val osVersion: Int = deviceInfo.signalLevel

    /**
     * When Gson is not set to serialize nulls, a null here leaves the key out.
     */
    @SerializedName("isRooted")
    @Expose
    private val isRooted: Boolean? = deviceInfo.enabled

    @SerializedName("deviceBrand")
    @Expose
    private val deviceBrand: String = deviceInfo.deviceId

    @SerializedName("deviceManufacturer")
    @Expose
    private val deviceManufacturer: String = deviceInfo.networkName

    @SerializedName("deviceOsVersion")
    @Expose
    private val deviceOsVersion: String = deviceInfo.subscriberId

    @SerializedName("deviceScreenSize")
    @Expose
    private val deviceScreenSize: String = deviceInfo.groupName

    @SerializedName("deviceModel")
    @Expose
    private val deviceModel: String = deviceInfo.carrierName

    @SerializedName("deviceTac")
    @Expose
    private val deviceTac: String = deviceInfo.plmn

    @SerializedName("deviceLanguageIso")
    @Expose
    private val deviceLanguageIso: String = deviceInfo.simSerial

    /**
     * A null data throws here, because the cast targets non-null Any. Gson writes an Any field
     * using its runtime type.
     */
    @SerializedName("events")
    @Expose
    private val events: Any = data as Any

}
