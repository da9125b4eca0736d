package com.zalrobex.weplansdk

import android.content.Context

internal class AccountRegistrar(private val context: Context): SyncManager {

    /**
     * This is lazy, so the server is only resolved on the first sync and not when the object is
     * built.
     */
    private val serverApi: EventStreams by lazy {
        context.repositoryProvider.getServer()
    }

    private var registering: Boolean = false
    override var syncPolicy: AvailabilityCheck = context.toCx().getDefaultSyncPolicy()

    override fun isSyncAllowed(): Boolean = SyncManager.Defaults.isSyncAllowed(this)

    override fun runSync(callback: () -> Unit) {
        // The flag is cleared on both the success and the error path before the callback runs, so
        // it is only set while a request is pending.
        registering = true
        serverApi.register()
            .withCallback(object: ResponseCallback<SdkConfiguration> {

                override fun onSuccess(response: SdkConfiguration?) {
                    // A null body still counts as a response. The status is published as not
                    // retrieved, no account is registered, and the callback still runs.
                    if (response == null) {
                        UserRegistrar.publishStatus(
                            LabelledValue.CustomValue(
                                SettingsResult.NotRetrieved.message
                            )
                        )
                    } else {
                        // Registration, the configuration update and analytics all run inside this
                        // block. The callback below is called as soon as syncAllAsync returns.
                        syncAllAsync(response, context) {
                            UserRegistrar.register(response.sdkAccount)
                            context.getDataConnectivityRepository().getSdkConfigurationRepository().update(response)
                            context.repositoryProvider.getAnalytics()
                                .also { analytics ->
                                    analytics.setUserId(response.sdkAccount.weplanAccountId.toString())
                                    analytics.setUserProperties {
                                        onPropertyChanged(
                                            SdkProperty.Registered,
                                            response.sdkAccount.hasValidWeplanAccount().toString()
                                        )
                                    }
                                    analytics.logEvent(SdkStatus.SignUp) {
                                        onEventFlagChanged(SdkInfoField.Method, "Sdk")
                                    }
                                }

                            AnalyticsUtils.syncAnalytics(context)
                        }
                    }

                    registering = false
                    callback()
                }

                override fun onError(code: Int, message: String?) {
                    // A null error message is reported as UnknownValue instead of being dropped.
                    UserRegistrar.publishStatus(message?.let { LabelledValue.CustomValue(it) }
                        ?: LabelledValue.UnknownValue)
                    // Permissions are requested with both enable and location turned off, tagged
                    // with the reason "Register".
                    SdkDelegate.requestPermissions(
                        canTriggerLogin = false,
                        canForceLogin = false,
                        origins = listOf("Register")
                    )

                    registering = false
                    callback()
                }
            })
            .execute()
    }

    override fun cancelSync() = SyncManager.Defaults.cancelSync(this)
    override fun isSyncing(): Boolean = SyncManager.Defaults.isSyncing(this)
    override fun isSyncPaused(): Boolean = SyncManager.Defaults.isSyncPaused(this)
}
