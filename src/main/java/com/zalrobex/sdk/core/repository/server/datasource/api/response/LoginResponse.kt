/*
 * Maps the account and auth replies onto SdkConfiguration by Gson field binding: nested classes
 * mirror the reply's objects, and each field is annotated with the wire key it reads. The account,
 * its line list and the credentials come straight from the reply. The global KPI settings are kept
 * as a raw JsonObject and handed to KpiSettings.fromJson on every access. The SDK config and the
 * custom KPI settings ignore the reply and return two private objects built from SDK defaults and
 * a few fixed false flags.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AccountSettings
import com.zalrobex.weplansdk.CellIdentityDelaySettings
import com.zalrobex.weplansdk.CellScanSettings
import com.zalrobex.weplansdk.CellSignalThresholds
import com.zalrobex.weplansdk.CredentialsProvider
import com.zalrobex.weplansdk.DataRetentionConfig
import com.zalrobex.weplansdk.DatabaseSettings
import com.zalrobex.weplansdk.FirehoseCredentials
import com.zalrobex.weplansdk.HistogramConfig
import com.zalrobex.weplansdk.JwtTokenProvider
import com.zalrobex.weplansdk.KpiSettings
import com.zalrobex.weplansdk.KpiSettingsProvider
import com.zalrobex.weplansdk.KpiType2
import com.zalrobex.weplansdk.LocationSettingsManager
import com.zalrobex.weplansdk.MobilityConfig
import com.zalrobex.weplansdk.NetworkProfileProvider
import com.zalrobex.weplansdk.NetworkTestConfig
import com.zalrobex.weplansdk.OldDataPolicy
import com.zalrobex.weplansdk.RequestConfig
import com.zalrobex.weplansdk.ScanSettings
import com.zalrobex.weplansdk.ScanTriggerSettings
import com.zalrobex.weplansdk.SdkAccount
import com.zalrobex.weplansdk.SdkConfiguration
import com.zalrobex.weplansdk.SdkSettings2
import com.zalrobex.weplansdk.SensorAcquisitionSettings
import com.zalrobex.weplansdk.SensorSettings
import com.zalrobex.weplansdk.SensorSettingsProvider
import com.zalrobex.weplansdk.SimSlotInfo
import com.zalrobex.weplansdk.SpeedTestSettings4
import com.zalrobex.weplansdk.SyncCapabilities
import com.zalrobex.weplansdk.SyncConfig
import com.zalrobex.weplansdk.ThroughputSettings
import com.zalrobex.weplansdk.VideoTestConfig
import com.zalrobex.weplansdk.WebAnalysisConfig2
import com.zalrobex.weplansdk.WeplanLocationProfileRepository
import com.zalrobex.weplansdk.WifiScanPolicy
import com.zalrobex.weplansdk.WifiScanSettings
import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson target of the registration (2.0/user) and login (2.0/login) replies: the account with its
 * lines, the API token and Firehose credentials, and the global KPI settings. What the reply leaves
 * out takes the SDK's defaults; the settings groups no code reads are the SDK's defaults.
 */
class LoginResponse : SdkConfiguration {

    /**
     * Initialized to an empty AccountResponse, so sdkAccount still returns an object when the
     * reply has no account key.
     */
    @SerializedName("account") @Expose
    private val account: AccountResponse = AccountResponse()

    @SerializedName("auth") @Expose
    private val authResponse: AuthResponse = AuthResponse()

    /**
     * Kept as a raw tree so that KpiSettings parses it with its own rules. An absent key is
     * handled as an empty object.
     */
    @SerializedName("kpiGlobalSettings") @Expose
    private val kpiGlobalSettings: JsonObject? = null

    override val sdkAccount: SdkAccount get() = account
    override val auth: CredentialsProvider get() = authResponse
    override val sdkGlobalKpiSettings: KpiSettings
        get() = KpiSettings.fromJson((kpiGlobalSettings ?: JsonObject()).toString())!!
    /**
     * Both of these are fixed to the private default objects below, whatever the reply contains.
     */
    override val sdkConfig: SdkSettings2 get() = DefaultSdkSettings
    override val sdkCustomKpiSettings: KpiSettingsProvider get() = DefaultKpiSettings

    /**
     * The account part of the reply. The getters return the raw fields, except that creationDate
     * is wrapped in a WeplanDate.
     */
    class AccountResponse : SdkAccount {
        @SerializedName("accountId") @Expose
        private val accountId: Int = 0

        @SerializedName("optIn") @Expose
        private val optIn: Boolean = false

        @SerializedName("username") @Expose
        private val username: String = ""

        @SerializedName("password") @Expose
        private val password: String = ""

        /** Milliseconds since the epoch. */
        @SerializedName("creationDate") @Expose
        private val creationDate: Long = 0

        /**
         * Returned directly as activeSdkSubscriptionList; an absent key gives an empty list.
         */
        @SerializedName("sims") @Expose
        private val sims: List<SimResponse> = emptyList()

        override fun getWeplanAccountId(): Int = accountId
        override fun isOptIn(): Boolean = optIn
        override fun getUsername(): String = username
        override fun getPassword(): String = password
        override fun getCreationDate(): WeplanDate = WeplanDate(creationDate)
        override val activeSdkSubscriptionList: List<SimSlotInfo> get() = sims
    }

    /**
     * Gson fills these overriding properties' backing fields directly. A line entry that lacks one
     * of the keys keeps 0 for it.
     */
    class SimResponse : SimSlotInfo {
        @SerializedName("rlp") @Expose
        override val relationLinePlanId: Int = 0

        @SerializedName("rwd") @Expose
        override val relationWeplanDeviceId: Int = 0

        @SerializedName("slot") @Expose
        override val slotIndex: Int = 0
    }

    /**
     * Either credential is null when its key is absent, and the getters pass that null through to
     * callers.
     */
    class AuthResponse : CredentialsProvider {
        @SerializedName("api") @Expose
        private val api: ApiTokenResponse? = null

        @SerializedName("firehose") @Expose
        private val firehose: FirehoseResponse? = null

        override fun getApiCredential(): JwtTokenProvider? = api
        override fun getAmazonCredential(): FirehoseCredentials? = firehose
    }

    /**
     * An api object without a token yields an empty jwtToken.
     */
    class ApiTokenResponse : JwtTokenProvider {
        @SerializedName("token") @Expose
        private val token: String = ""

        override val jwtToken: String get() = token
    }

    /**
     * Firehose key, secret and expiry (milliseconds since the epoch), and the stream name and region
     * per [KpiType2] name; a stream the reply leaves out has no name and the default region.
     */
    class FirehoseResponse : FirehoseCredentials {
        @SerializedName("accessKeyId") @Expose
        private val accessKeyId: String = ""

        @SerializedName("keySecret") @Expose
        private val keySecret: String = ""

        /**
         * Defaults to 0 when absent, so getExpireDate then returns WeplanDate(0).
         */
        @SerializedName("expireDate") @Expose
        private val expireDate: Long = 0

        /**
         * Returned as-is by needRefreshStream; it is false when the key is absent.
         */
        @SerializedName("refreshStreams") @Expose
        private val refreshStreams: Boolean = false

        /**
         * Keyed by KpiType2.name. Lookups use the enum constant's name, so a stream entry whose
         * key matches no constant is never read.
         */
        @SerializedName("streams") @Expose
        private val streams: Map<String, StreamResponse> = emptyMap()

        override fun getAccessKeyId(): String = accessKeyId
        override fun getKeySecret(): String = keySecret
        override fun getExpireDate(): WeplanDate = WeplanDate(expireDate)
        override fun getStreamName(firehoseStream: KpiType2): String? = streams[firehoseStream.name]?.name
        /**
         * Falls back to EmptyFirehoseCredentials both when the stream has no entry and when the
         * entry exists but has no region.
         */
        override fun getStreamRegion(firehoseStream: KpiType2): String? =
            streams[firehoseStream.name]?.region ?: FirehoseCredentials.EmptyFirehoseCredentials.getStreamRegion(firehoseStream)
        override fun needRefreshStream(): Boolean = refreshStreams
    }

    /**
     * A plain holder with no interface, read only through FirehoseResponse's lookups.
     */
    class StreamResponse {
        @SerializedName("name") @Expose
        val name: String? = null

        @SerializedName("region") @Expose
        val region: String? = null
    }

    /**
     * Serves sdkConfig. Each group is the SDK's default object, except the cell identity delay
     * settings, which use an empty anonymous implementation. The Firehose and scan trigger flags
     * are all fixed to false.
     */
    private object DefaultSdkSettings : SdkSettings2 {
        override val remoteSettings: CellIdentityDelaySettings = object : CellIdentityDelaySettings {}
        override val alarmSettings: SyncConfig = SyncConfig.DefaultSyncConfig
        override val temporalIdSettings: AccountSettings = AccountSettings.DefaultAccountSettings
        override val sensorListWindowSettings: SensorSettings = SensorSettings.DefaultSensorSettings
        /**
         * The intense profile reuses the precise settings, the same object the high profile
         * returns.
         */
        override val profileMobilityLocationSettings: LocationSettingsManager.LocationProfiles =
            object : LocationSettingsManager.LocationProfiles {
                override fun getConfig() = LocationSettingsManager.LocationConfig.DefaultLocationConfig
                override fun getNoneProfile() = WeplanLocationProfileRepository.NoPowerLocationSettings
                override fun getLowProfile() = WeplanLocationProfileRepository.LowPowerLocationSettings
                override fun getBalancedProfile() = WeplanLocationProfileRepository.BalancedLocationSettings
                override fun getHighProfile() = WeplanLocationProfileRepository.PreciseLocationSettings
                override fun getIntenseProfile() = WeplanLocationProfileRepository.PreciseLocationSettings
            }
        override val mobilityIntervalSettings: MobilityConfig = MobilityConfig.DefaultMobilityConfig
        override val dataInfoSettings: OldDataPolicy = OldDataPolicy.DefaultOldDataPolicy
        override val firehoseSettings: SyncCapabilities = object : SyncCapabilities {
            override fun canStreamTriggerLogin(): Boolean = false
            override fun canSyncToFirehoseWithMobileData(): Boolean = false
        }
        override val wifiProviderSettings: DatabaseSettings = DatabaseSettings.DefaultSettings
        override val throughputSamplingSettings: ThroughputSettings = ThroughputSettings.DefaultThroughputSettings
        override val trigger: ScanTriggerSettings = object : ScanTriggerSettings {
            override val isScanWifiTriggerAvailable: Boolean = false
            override val isBadAccuracyTriggerAvailable: Boolean = false
        }
    }

    /**
     * Serves sdkCustomKpiSettings. Every getter returns a default, and the throughput settings
     * have no histogram config and a null profile for each network.
     */
    private object DefaultKpiSettings : KpiSettingsProvider {
        override fun getAppStatsKpiSettings(): DataRetentionConfig = DataRetentionConfig.DefaultDataRetentionConfig
        override fun getCellDataKpiSettings(): CellSignalThresholds = CellSignalThresholds.DefaultSignalThresholds
        /**
         * Builds a new anonymous provider on each call. It pairs the default sensor config with
         * the default Wi-Fi scan policy, the same defaults PreferencesIndoorSettingsRepository
         * falls back to when its preferences are empty.
         */
        override fun getIndoorKpiSettings(): SensorSettingsProvider = object : SensorSettingsProvider {
            override val sensorSettings: SensorAcquisitionSettings = SensorAcquisitionSettings.DefaultSensorConfig
            override val indoorSettings: WifiScanPolicy = WifiScanPolicy.DefaultWifiScanPolicy
        }
        override fun getLocationCellKpiSettings(): CellScanSettings = CellScanSettings.DefaultSettings
        override fun getLocationGroupKpiSettings(): WifiScanSettings = WifiScanSettings.DefaultWifiScanSettings
        override fun getNetworkDevicesKpiSettings(): NetworkTestConfig = NetworkTestConfig.DefaultNetworkTestConfig
        override fun getPingKpiSettings(): RequestConfig = RequestConfig.DefaultRequestConfig
        override fun getScanWifiKpiSettings(): ScanSettings = ScanSettings.DefaultScanSettings
        override fun getVideoSettings(): VideoTestConfig = VideoTestConfig.DefaultVideoTestConfig
        /**
         * This provider is also built anew on each call, so callers should not rely on getting the
         * same instance twice.
         */
        override fun getProfileThroughputSettings(): NetworkProfileProvider = object : NetworkProfileProvider {
            override val baseSettings: HistogramConfig = HistogramConfig.NoHistogramConfig
            override val profileWifi: ThroughputSettings? = null
            override val profile2G: ThroughputSettings? = null
            override val profile3G: ThroughputSettings? = null
            override val profile4G: ThroughputSettings? = null
            override val profile5G: ThroughputSettings? = null
        }
        override fun getWebSettings(): WebAnalysisConfig2 = WebAnalysisConfig2.DefaultWebAnalysisConfig
        override fun getSpeedTestSettings(): SpeedTestSettings4 = SpeedTestSettings4.DefaultSpeedTestSettings
    }
}
