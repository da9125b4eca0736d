/*
 * Registers the SDK account with the server as a SyncManager job. runSync subscribes to the
 * server's secondary stream and refreshes it. A returned configuration goes to syncAllAsync, whose
 * block registers the account, hands the configuration to the SDK object stream, updates analytics
 * and then syncs analytics. A null body or an error notifies UserRegistrar of an error instead.
 * Both paths clear the registering flag and then call the callback.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal class AccountRegistrar(private val context: Context): SyncManager {

    /**
     * Lazy, so the server is looked up on the first sync rather than when the registrar is built.
     */
    private val serverApi: EventStreams by lazy {
        context.repositoryProvider().getServer()
    }

    /**
     * Set to true when runSync starts and reset to false just before its callback on the success
     * and error paths.
     */
    private var registering: Boolean = false
    /**
     * Read from SDK storage once, when the registrar is created.
     */
    override var syncPolicy: AvailabilityCheck = SdkStorageProvider.getStorage(context).getPolicyJ()

    override fun isSyncAllowed(): Boolean = super.isSyncAllowed()

    override fun runSync(callback: () -> Unit) {
        registering = true
        serverApi.secondaryStream
            .subscribe(object: ResponseCallback<SdkConfiguration?> {

                override fun onSuccess(response: SdkConfiguration?) {
                    // A null body still counts as a response. Listeners get a not retrieved error,
                    // no account is registered, and the callback still runs.
                    if (response == null) {
                        UserRegistrar.notifyError(
                            LabelledValue.CustomValue(
                                SettingsResult.NotRetrieved.message
                            )
                        )
                    } else {
                        // The registering flag is reset and the callback runs right after this
                        // call returns, not from inside the block below.
                        syncAllAsync(response, context) {
                            UserRegistrar.register(response.sdkAccount)
                            (context.getDataConnectivityRepository().getStream(TriggerEvent.SdkObjectEvent) as SdkConfigSynchronizer).updateFromRegister(response)
                            context.repositoryProvider().getConnectionRepository()
                                .also { analytics ->
                                    analytics.setUserId(response.sdkAccount.getWeplanAccountId().toString())
                                    // The Registered property gets the text "true" or "false" from
                                    // hasValidWeplanAccount.
                                    analytics.setFeatureConfig {
                                        onPropertyChanged(
                                            SdkProperty.Registered,
                                            response.sdkAccount.hasValidWeplanAccount().toString()
                                        )
                                    }
                                    analytics.logEventWithBlock(SdkStatus.SignUp) {
                                        putString(SdkInfoField.Method, "Sdk")
                                    }
                                }

                            context.syncAnalytics()
                        }
                    }

                    registering = false
                    callback()
                }

                override fun onError(code: Int, message: String) {
                    UserRegistrar.notifyError(message?.let { LabelledValue.CustomValue(it) }
                        ?: LabelledValue.UnknownValue)
                    // After an error, permissions are requested with both login triggering and
                    // forced login turned off.
                    SdkDelegate.requestPermissions(
                        canTriggerLogin = false,
                        canForceLogin = false,
                        origins = listOf("Register")
                    )

                    registering = false
                    callback()
                }
            })
            .refresh()
    }

    override fun cancelSync() = super.cancelSync()
    override fun isSyncing(): Boolean = super.isSyncing()
    override fun isSyncPaused(): Boolean = super.isSyncPaused()
}
