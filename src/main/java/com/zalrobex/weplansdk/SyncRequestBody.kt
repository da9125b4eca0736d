/*
 * Wraps sync data with identity, operator and preferred network fields taken from the SDK client
 * info and the network operator info. Version, client id, sync, device and host app data are
 * passed to SdkInfoPayload. Each field here is read once at construction and written by Gson under
 * its SerializedName key. Expose marks it for a Gson instance that excludes fields without that
 * annotation.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Esta clase es la utilizada para comunicarse con el servidor (sync).
 * Agrega campos que se necesitan por parte del servidor
 */
class SyncRequestBody<DATA>(
    context: Context,
    data: DATA,
    sdkInfo: SdkClientInfo,
    networkInfo: NetworkOperatorInfo,
    syncInfo: NetworkInfoSnapshot,
    deviceInfo: DeviceInfoReader,
    appHostInfo: AppPackageInfo,

    ): SdkInfoPayload<DATA>(
    context,
    data,
    sdkInfo.sdkVersion,
    sdkInfo.sdkVersionName,
    sdkInfo.clientId,
    syncInfo,
    deviceInfo,
    appHostInfo
) {

    /**
     * Values are copied from sdkInfo's getters when the body is built. The getters are not called
     * again at serialization.
     */
    @Expose
    @SerializedName(value = "appUserId")
    private val appUserId = sdkInfo.appUserId

    @Expose
    @SerializedName(value = "tempId")
    private val temporalId = sdkInfo.temporalId

    /**
     * The start time of the temporal id is sent under tempIdTimestamp.
     */
    @Expose
    @SerializedName(value = "tempIdTimestamp")
    private val temporalIdStartTimestamp = sdkInfo.temporalIdStartTimestamp

    @Expose
    @SerializedName(value = "wAccount")
    private val weplanAccount = sdkInfo.weplanAccount

    @Expose
    @SerializedName(value = "wAccountCreationTimestamp")
    private val waCreationTimestamp = sdkInfo.waCreationTimestamp

    @Expose
    @SerializedName(value = "rlp")
    private val rlp = sdkInfo.rlp

    @Expose
    @SerializedName(value = "rlpCreationTimestamp")
    private val rlpCreationTimestamp = sdkInfo.rlpCreationTimestamp

    /**
     * The nci key carries networkInfo.networkCountry.
     */
    @Expose
    @SerializedName(value = "nci")
    private val nci = networkInfo.networkCountry

    @Expose
    @SerializedName(value = "operator")
    private val networkOperator = networkInfo.networkOperator

    @Expose
    @SerializedName(value = "operatorName")
    private val networkOperatorName = networkInfo.networkOperatorName

    /**
     * The simCountryIso key carries networkInfo.networkOperatorCode.
     */
    @Expose
    @SerializedName(value = "simCountryIso")
    private val sci = networkInfo.networkOperatorCode

    @Expose
    @SerializedName(value = "simOperator")
    private val simOperator = networkInfo.simOperator

    @Expose
    @SerializedName(value = "simOperatorName")
    private val simOperatorName = networkInfo.simOperatorName

    @Expose
    @SerializedName(value = "mcc")
    private val mcc = networkInfo.mcc

    @Expose
    @SerializedName(value = "mnc")
    private val mnc = networkInfo.mnc

    /**
     * The networkCoverageAccess key carries networkInfo.subscriptionIndex.
     */
    @Expose
    @SerializedName(value = "networkCoverageAccess")
    private val networkCoverageAccess = networkInfo.subscriptionIndex

    /**
     * The cellCoverageAccess key carries networkInfo.carrierId.
     */
    @Expose
    @SerializedName(value = "cellCoverageAccess")
    private val cellCoverageAccess = networkInfo.carrierId

    /**
     * Written as a nested JSON object holding mode and the four generation flags.
     */
    @Expose
    @SerializedName(value = "preferredNetwork")
    private val preferredNetwork = PreferredNetworkBody(networkInfo.networkType)

    /**
     * The preferredNetwork constructor field has no Expose, so a Gson instance that requires
     * Expose writes only mode and the has flags.
     */
    class PreferredNetworkBody(private val preferredNetwork: RadioNetworkType) {
        @Expose
        @SerializedName(value = "mode")
        private val mode = preferredNetwork.value

        @Expose
        @SerializedName(value = "has5G")
        private val has5G = preferredNetwork.has5G

        @Expose
        @SerializedName(value = "has4G")
        private val has4G = preferredNetwork.has4G

        @Expose
        @SerializedName(value = "has3G")
        private val has3G = preferredNetwork.has3G

        @Expose
        @SerializedName(value = "has2G")
        private val has2G = preferredNetwork.has2G
    }
}
