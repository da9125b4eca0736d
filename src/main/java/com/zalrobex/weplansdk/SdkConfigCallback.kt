/*
 * Handles the server's reply to a configuration request made by
 * SdkConfigSynchronizer.syncWithCallback, and both outcomes invoke the caller's callback. On error
 * it only requests permissions with false as the second argument, resets the synchronizer's
 * syncing flag and invokes the callback. On a non-null success it starts syncAllAsync, whose block
 * applies the config, clears the flag, logs a login event and syncs analytics. A null response
 * skips everything except the callback.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.logger.Logger

internal class SdkConfigCallback(
    private val callback: () -> Unit,
    private val synchronizer: SdkConfigSynchronizer,
    private val manual: Boolean,
    private val origin: String
): ResponseCallback<SdkConfiguration?> {

    override fun onError(code: Int, message: String) {
        Logger.Log.info("Couldn't Sync Sdk config")

        SdkDelegate.requestPermissions(manual, false, listOf(origin))
        synchronizer.syncing = false
        callback.invoke()
    }

    override fun onSuccess(response: SdkConfiguration?) {
        response?.let { sdkConfig ->
            syncAllAsync(sdkConfig, synchronizer.context) {
                synchronizer.applyConfig(sdkConfig, manual, origin)
                synchronizer.syncing = false
                synchronizer.context.repositoryProvider()
                    .getConnectionRepository()
                    .logEventWithBlock(SdkStatus.Login) {
                        putString(SdkInfoField.Method, manual.toMethod())
                    }

                synchronizer.context.syncAnalytics()
            }
        }

        // The callback is invoked right after syncAllAsync is started, not from inside its block,
        // so it may run before the config is applied.
        callback.invoke()
    }
    private fun Boolean.toMethod(): String {
        // Labels the login event method: true gives "Manual" and false gives "SdkAuto".
        return if (this) "Manual" else "SdkAuto"
    }
}
