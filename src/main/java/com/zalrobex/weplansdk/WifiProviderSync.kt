/*
 * Runs a sync that, when wifi is enabled and the account is valid, checks for a stored ISP record
 * for the current connection. The echo service is called only if no record is stored. The response
 * body, or an unknown placeholder when the body is null, is saved to the wifi provider source and
 * logged as an SDK event. A requesting flag and per-network check times limit overlapping
 * requests. Repositories and the wifi manager are resolved lazily through context on first use.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.net.wifi.WifiManager
import com.zalrobex.sdk.core.repository.server.datasource.api.response.EchoResponse
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.google.gson.GsonBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

/**
 * Retrieves the ISP provider of the connected wifi network using the echo service.
 * 1. Check if wifi is enabled and the SDK account is valid
 * 2. Check if the Wifi ISP provider is still missing
 * 3. Perform request
 * 4. Save the result on the Datasource
 */
class WifiProviderSync internal constructor(private val context: Context) : SyncManager {

    /**
     * Set before a request is enqueued and cleared in both Retrofit callbacks.
     */
    private var requesting = false
    private val repository = lazy { context.repositoryProvider().getConnectionRepository() }
    private val wifiManager = lazy { context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager }
    private val wifiDataSource = lazy { context.repositoryProvider().getTelephonyDataRepository() }
    private val accountProvider = lazy { context.repositoryProvider().getSdkAccountHolder() }
    private val serverClient = lazy { context.repositoryProvider().getServer() }

    override var syncPolicy: AvailabilityCheck = SdkStorageProvider.getStorage(context).getPolicyA()

    /**
     * Time of the last echo call per network key from buildKey.
     */
    private val lastCheckTimes = mutableMapOf<String, WeplanDate>()

    private interface EchoService {
        @GET("/json")
        fun getEcho(): Call<EchoResponse>
    }

    /**
     * Built at construction; the base URL passes through ServerSetting.url.
     */
    private val echoService =
        RetrofitServiceBuilder<EchoService>(GsonConverterFactory.create(GsonBuilder().create()))
            .addInterceptorIfNotNull(InterceptorProvider().raw)
            .forService(EchoService::class.java)
            .setBaseUrl(ServerSetting.url("https://echo.service.example/"))

    /**
     * Expired provider records are removed first, so needsRefresh no longer finds them and a new
     * fetch can run.
     */
    override fun isSyncAllowed(): Boolean {
        wifiDataSourceInstance.deleteExpired()
        return super.isSyncAllowed()
    }

    override fun runSync(callback: () -> Unit) {

        if (!isWifiConnectedAndValid()) {
            callback()
            return
        }

        val wifiInfo = wifiManagerInstance.connectionInfo ?: return

        val identity = WifiInfoMapper.toWifiConnection(wifiInfo, context)

        val needsUpdate = needsRefresh(identity)
        if(needsUpdate) {
            fetchWifiProvider(identity, callback)
        }else{
            callback()
        }
    }

    private fun needsRefresh(identity: WifiConnectionInfo): Boolean {
        // Inactive connections never trigger a fetch.
        if(!identity.isActive()) return false

        return wifiDataSourceInstance.getProviderInfo(identity) == null
    }

    private fun buildKey(identity: WifiConnectionInfo): String {
        return "${identity.wifiBssid}-${identity.privateIp}"
    }

    // A new check is allowed once 5 minutes have passed since the last one for this network
    private fun isCheckNeeded(identity: WifiConnectionInfo): Boolean {
        // Example: a check at 10:00 sets the limit to 10:05, so at 10:03 this returns false; a
        // network never checked returns true.
        val limit = lastCheckTimes[buildKey(identity)]
            ?.plusMinutes(5)

        return limit?.isBeforeNow() ?: true
    }

    private fun fetchWifiProvider(identity: WifiConnectionInfo, callback: () -> Unit) {
        // A fetch is skipped only while a request is flagged and this network was checked under 5
        // minutes ago; with no request in flight, the check time is ignored.
        if (requesting && !isCheckNeeded(identity)) {
            callback()
            return
        }

        requesting = true
        // Recorded before the call, so the 5 minute window counts from when the request started.
        lastCheckTimes[buildKey(identity)] = WeplanDateUtils.now()

        with(Logger.Log) {
            info("Getting WifiProvider using echo service")
        }

        echoService.getEcho().enqueue(object : Callback<EchoResponse> {
            override fun onFailure(call: Call<EchoResponse>, t: Throwable) {
                requesting = false
                Logger.Log.error(t, "Error getting WifiProvider using Echo Service")
                callback()
            }

            override fun onResponse(call: Call<EchoResponse>, response: Response<EchoResponse>) {
                Logger.Log.info("Response body -> ${response.body()}")

                // A non-null body is stored as a successful result whose provider fields delegate
                // to the echo response.
                response.body()?.let { echoResponse ->
                    wifiDataSourceInstance.setRemoteProvider(identity, object: SuccessfulResult, WifiProviderInfo by echoResponse {
                        override val isSuccessful: Boolean = true
                    })

                    sdkRepository.logEventWithBlock(SdkStatus.WifiProvider, true) {
                        putBoolean(SdkInfoField.Success, true)
                        putBoolean(SdkInfoField.Available, echoResponse.hasWifiProviderInfo())
                    }

                } ?: run {
                    Logger.Log.info("Updating WifiProvider with Unknown provider")
                    wifiDataSourceInstance.setRemoteProvider(identity, object: SuccessfulResult, WifiProviderInfo by WifiProviderInfo.UnknownWifiProviderInfo {
                        override val isSuccessful: Boolean = false
                    })

                    sdkRepository.logEventWithBlock(SdkStatus.WifiProvider, true) {
                        putBoolean(SdkInfoField.Success, false)
                        putBoolean(SdkInfoField.Available, false)
                    }
                }

                requesting = false
                callback()
            }
        })
    }

    /**
     * These delegate to the lazy holders above, so each dependency is resolved on first access.
     */
    private val sdkRepository: EventLogger2 by repository

    private val accountProviderInstance: SdkAccountHolder by accountProvider

    private val wifiManagerInstance: WifiManager by wifiManager

    private val wifiDataSourceInstance: WifiProvider by wifiDataSource

    private fun isWifiEnabled(): Boolean = wifiManagerInstance.wifiState == WifiManager.WIFI_STATE_ENABLED

    private fun isWifiConnectedAndValid(): Boolean {
        return isWifiEnabled() && accountProviderInstance.getSdkAccount().isValid
    }
}
