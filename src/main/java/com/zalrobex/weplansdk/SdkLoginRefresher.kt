/*
 * Answers sync requests by deciding, from the stored account, API token and stream credential,
 * whether a login is needed. requestSync calls back true at once when no login is needed.
 * Otherwise notifyLogin enqueues a primary stream refresh. Its failure handler reports false. Its
 * success handler reports true once syncAllAsync, run with the returned config, calls back. Both
 * handlers then ask SdkDelegate for permissions, passing the caller's origins with this class's
 * own entry in front.
 */
package com.zalrobex.weplansdk

import android.content.Context

import com.zalrobex.utils.logger.Logger.Log

/**
 * Each dependency defaults to the one from context.repositoryProvider(). The origin string only
 * labels this class in the origin list sent with permission requests.
 */
class SdkLoginRefresher(
    private val context: Context,
    private val sdkAccountRepository: SdkAccountHolder = context.repositoryProvider().getSdkAccountHolder(),
    private val sdkAuthRepository: SdkAuthRepository = context.repositoryProvider().getDeviceRepository2(),
    private val firehoseSettingsRepository: SyncSettings = context.repositoryProvider().getSyncSettings(),
    private val server: EventStreams = context.repositoryProvider().getServer(),
    private val origin: String = "Sdk",
) : DataSyncRequester {

    override fun requestSync(
        apiRequest: Boolean,
        dataRequest: Boolean,
        originList: List<String>,
        callback: (Boolean) -> Unit
    ) {
        if (isLoginRequired(apiRequest, dataRequest)) {
            Log.tag("SdkService").info("")
            notifyLogin(originList) { callback(it) }
        } else {
            callback(true)
        }
    }

    private fun notifyLogin(originList: List<String>, callback: (Boolean) -> Unit) {
        // The first handler receives a code and reports false. The second receives a possibly null
        // config. refresh() starts the request after both handlers are registered.
        server.primaryStream.enqueue(
            { code, _ ->
                // Too many requests
                if (code == 429) {
                    // After a 429, canTriggerLogin becomes false, so later data requests skip the
                    // stream renewal check and ask for login only when no API token exists.
                    firehoseSettingsRepository.canTriggerLogin = false
                }
                callback(false)
                // Example: with the default origin "Sdk" and originList ["Worker"], origins
                // becomes ["SdkLoginRefresher(Sdk)", "Worker"].
                val origins = mutableListOf("${javaClass.simpleName}($origin)").apply {
                    addAll(originList)
                }
                SdkDelegate.requestPermissions(
                    canTriggerLogin = true,
                    canForceLogin = false,
                    origins
                )
            },
            {
                it?.let { config ->
                    syncAllAsync(config, context) { callback(true) }
                }
                val origins = mutableListOf("${javaClass.simpleName}($origin)").apply {
                    addAll(originList)
                }
                // A successful refresh lets the permission request force a login, while the
                // failure branch above passes canForceLogin false.
                SdkDelegate.requestPermissions(
                    canTriggerLogin = true,
                    canForceLogin = true,
                    origins
                )
                // Only a successful refresh logs the Login status event, with the method set to
                // SdkRefresh.
                context.repositoryProvider().getConnectionRepository().logEventWithBlock(SdkStatus.Login, true) {
                    putString(SdkInfoField.Method, "SdkRefresh")
                }
            }
        ).refresh()
    }

    /**
     * Three checks run in order, and each returns true as soon as it asks for a login. Example:
     * with a registered account, apiRequest true and no JWT, the first check returns true. With
     * dataRequest true, canTriggerLogin set and a valid stream credential that does not need a
     * refresh, the second and third checks both give false.
     */
    private fun isLoginRequired(apiRequest: Boolean, dataRequest: Boolean): Boolean {
        val accountRegistered = sdkAccountRepository.getSdkAccount().hasValidWeplanAccount()
        // A missing API credential, or a null or empty JWT, counts as having no token.
        val hasToken = sdkAuthRepository.getApiCredential()?.let { !it.jwtToken.isNullOrEmpty() } ?: false
        val canTriggerLogin = dataRequest && firehoseSettingsRepository.canTriggerLogin
        val amazonCredential = sdkAuthRepository.getAmazonCredential()
        val isValidAmazonToken = amazonCredential?.isValid() ?: false
        // A remote renewal is only considered while isConnected() is true. A missing credential
        // gives false here, but it already fails isValidAmazonToken.
        val needRenewRemotely = firehoseSettingsRepository.isConnected() &&
                (amazonCredential?.needRefreshStream() ?: false)

        Log.tag("SdkService").info("Account registered: $accountRegistered")
        if (accountRegistered) {
            val renewApi = apiRequest && !hasToken
            Log.tag("SdkService").info("Refresh ApiRequest: $renewApi")
            if (renewApi) {
                Log.tag("SdkService").info("DoLogin Required: true")
                return true
            }
        }

        val renewDataApi = canTriggerLogin && (!isValidAmazonToken || needRenewRemotely)
        Log.tag("SdkService").info("Refresh DataRequest (Firehose): $renewDataApi")

        if (renewDataApi) {
            Log.tag("SdkService").info("DoLogin Required: true")
            return true
        }

        // This last check applies only when the stream route is barred, as after a 429, and then
        // depends on the API token alone.
        val renewDataFirehose = dataRequest && !canTriggerLogin && !hasToken
        Log.tag("SdkService").info("Refresh DataRequest (Api): $renewDataFirehose")

        Log.tag("SdkService").info("DoLogin Required: $renewDataFirehose")
        return renewDataFirehose
    }
}
