/*
 * Builds a flat Gson payload that pairs an event body with SDK, app host, device and network
 * metadata. The constructor reads each value once from NetworkInfoSnapshot, DeviceInfoReader and
 * AppPackageInfo into private fields. Each field carries @Expose and a @SerializedName key, so a
 * Gson instance restricted to exposed fields writes exactly these keys. The data argument is
 * written under the events key.
 */
package com.zalrobex.weplansdk

import android.content.Context

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Suppress("ConstructorParameterNaming")
open class SdkInfoPayload<DATA>(
    context: Context,
    data: DATA,
    sdkVersion: Int,
    sdkVersionName: String,
    clientId: String,
    syncInfo: NetworkInfoSnapshot,
    deviceInfo: DeviceInfoReader,
    appHostInfo: AppPackageInfo
) {

    @SerializedName("sdkVersion")
    @Expose
    private val sdkVersion: Int = sdkVersion

    @SerializedName("sdkVersionName")
    @Expose
    private val sdkVersionName: String = sdkVersionName

    @SerializedName("rawClientId")
    @Expose
    private val clientId: String = clientId

    /**
     * From here on, values are taken from syncInfo at construction, so later changes to the
     * snapshot don't reach this payload.
     */
    @SerializedName("timestamp")
    @Expose
    private val timestamp: Long = syncInfo.timestamp

    @SerializedName("timezone")
    @Expose
    private val timezone: String = syncInfo.simOperatorName2

    @SerializedName("syncSdkVersion")
    @Expose
    private val syncSdkVersion: Int = syncInfo.signalLevel2

    @SerializedName("syncSdkVersionName")
    @Expose
    private val syncSdkVersionName: String? = syncInfo.simCountryIso

    @SerializedName("wifi")
    @Expose
    private val isWifi: Boolean = syncInfo.isWifiEnabled

    @SerializedName("firehose")
    @Expose
    private val firehose: Boolean = syncInfo.isConnected

    @SerializedName("securityPatch")
    @Expose
    private val securityPatch: String? = syncInfo.networkName2

    @SerializedName("sdkServiceAvailable")
    @Expose
    private val serviceAvailable: Boolean = syncInfo.isDataRoaming

    @SerializedName("sdkNotificationType")
    @Expose
    private val notificationAvailable: Int = syncInfo.networkType2

    @SerializedName("sdkLocationAllowAll")
    @Expose
    private val locationAllowAll: Boolean = syncInfo.isRegistered

    /**
     * Enum-like members are stored by their numeric code or value, so the JSON holds plain
     * integers.
     */
    @SerializedName("sdkWorkMode")
    @Expose
    private val sdkWorkMode: Int = syncInfo.dataConnectionState.code

    @SerializedName("channelImportance")
    @Expose
    private val channelImportance: Int = syncInfo.cellEnvironmentType.value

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
     * With Gson's default settings, nullable fields that are null are left out of the JSON rather
     * than written as null.
     */
    @SerializedName("debug")
    @Expose
    private val isDebug: Boolean? = appHostInfo.enabled

    @SerializedName("osVersion")
    @Expose
    private val osVersion: Int = deviceInfo.getSignalLevel()

    @SerializedName("isRooted")
    @Expose
    private val isRooted: Boolean? = deviceInfo.getIsEnabled()

    @SerializedName("deviceBrand")
    @Expose
    private val deviceBrand: String? = deviceInfo.getDeviceId()

    @SerializedName("deviceManufacturer")
    @Expose
    private val deviceManufacturer: String? = deviceInfo.getNetworkName()

    @SerializedName("deviceOsVersion")
    @Expose
    private val deviceOsVersion: String? = deviceInfo.getSubscriberId()

    @SerializedName("deviceScreenSize")
    @Expose
    private val deviceScreenSize: String? = deviceInfo.getGroupName()

    @SerializedName("deviceModel")
    @Expose
    private val deviceModel: String? = deviceInfo.getCarrierName()

    @SerializedName("deviceTac")
    @Expose
    private val deviceTac: String? = deviceInfo.getPlmn()

    @SerializedName("deviceLanguageIso")
    @Expose
    private val deviceLanguageIso: String? = deviceInfo.getSimSerial()

    /**
     * Gson serializes the body by its runtime type; a null data makes this cast throw when the
     * payload is constructed.
     */
    @SerializedName("events")
    @Expose
    private val events: Any = data as Any

}
