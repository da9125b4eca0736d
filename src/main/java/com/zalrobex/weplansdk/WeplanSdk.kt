/*
 * Exposes a staged setup in which each step type offers only the next call, so the context and
 * client id must come before the secret. Builder collects callbacks and, on enable, passes the
 * credentials and callbacks to SdkManager's initializer and starts it. The remaining members
 * forward directly to SdkManager, SdkReceiver or the preference store.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.broadcast.receiver.SdkReceiver
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind

/**
 * The host app's entry to the SDK: withContext(context).withClientId(..).withClientSecret(..)
 * then listening(..) and enable().
 */
object WeplanSdk {

    fun withContext(context: Context): ContextStep = ContextStep(context)

    class ContextStep(private val context: Context) {
        // Fetched from SdkManager on each read.
        val userId: String
            get() = SdkManager.getSdkInfo(context)

        fun withClientId(clientId: String): ClientStep = ClientStep(context, clientId)
    }

    class ClientStep(private val context: Context, private val clientId: String) {
        fun withClientSecret(clientSecret: String): SdkBuilder = Builder(context, clientId, clientSecret)
    }

    private class Builder(
        private val context: Context,
        private val clientId: String,
        private val clientSecret: String
    ) : SdkBuilder {
        /**
         * Kept in the order added, duplicates included; nothing reaches SdkManager before enable.
         */
        private val callbacks = mutableListOf<WeplanSdkCallback>()

        override fun listening(callback: WeplanSdkCallback): SdkBuilder {
            callbacks.add(callback)
            return this
        }

        override fun enable() {
            val initializer = SdkManager.createContextBuilder(context)
                .withClientId(clientId)
                .withClientSecret(clientSecret)
            // Registered before initialize, so they are in place when initialization reports its
            // outcome.
            callbacks.forEach { initializer.addCallback(it) }
            initializer.initialize()
        }
    }

    object Settings {
        /**
         * The host's location policy: with allow-all, the SDK starts and samples without a location permission.
         */
        class Init(private val context: Context) {
            fun setLocationPolicy(allowAll: Boolean) {
                // Stored under the SDK's location allow-all key in the preference data source.
                PreferenceDataSourceFactory.createDataSource(context).saveBooleanPreference(SdkRequirements.LOCATION_ALLOW_ALL, allowAll)
            }
        }
    }

    class NotificationController(private val context: Context) : NotificationKindSetter {
        override fun setNotificationKind(sdkNotificationKind: SdkNotificationKind) {
            SdkReceiver.sendNotificationKind(context, sdkNotificationKind)
        }
    }

    @JvmStatic
    fun isEnabled(context: Context): Boolean = SdkManager.isSdkEnabled(context)

    /**
     * Called by reflection from the stats dashboard: asks the SDK process to start again.
     */
    @JvmStatic
    fun checkSdk(context: Context) {
        SdkReceiver.enableSdk(context)
    }
}
