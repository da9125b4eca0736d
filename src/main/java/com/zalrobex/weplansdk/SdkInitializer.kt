/*
 * Starts the SDK when it has already been set up. On a background thread it checks that the
 * database file exists and that the SDK is enabled, then reads the stored config. On the UI thread
 * it registers the host receiver if the config is valid and then runs the callback. If either
 * check fails, nothing more happens and the callback is never called.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.broadcast.receiver.HostReceiver
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.logger.Logger

internal class SdkInitializer(private val context: Context) {

    private fun hasDatabaseFile(context: Context): Boolean {
        return context.getDatabasePath("weplan_sdk.db").exists()
    }

    private fun checkReady(context: Context): Boolean {
        val hasDatabaseFile = hasDatabaseFile(context)

        Logger.info("Database exists: $hasDatabaseFile")

        // The enabled flag is read only after the database file is found.
        if (!hasDatabaseFile) return false

        val isSdkEnabled = isSdkEnabled()
        Logger.info("Sdk Is Enabled: $isSdkEnabled")

        return isSdkEnabled
    }

    private fun isSdkEnabled(): Boolean = SdkManager.isSdkEnabled(context)

    private fun registerHostReceiver(config: ClientCredentials2) {
        // The starter's init and error outcomes are passed to HostReceiver together with the
        // config's client id.
        val sdkStarter = SdkStarter(context, config.clientId)
        sdkStarter.activateWithHandlers(
            onSdkInit = {
                HostReceiver.sendOk(context, config.clientId)
            },
            onSdkError = {
                HostReceiver.sendError(context, config.clientId, it)
            }
        )
    }

    /**
     * Resolved lazily, on first use inside the background block of loadConfig.
     */
    private val repositoryInstance: SdkAuthRepository by lazy { context.repositoryProvider().getDeviceRepository2() }

    fun loadConfig(callback: () -> Unit) {
        doAsync {
            if (checkReady(context)) {
                val config = repositoryInstance.getConfig()

                uiThread {
                    if (config.isValid) {
                        registerHostReceiver(config)
                    } else {
                        Logger.info("Config with null credentials")
                    }

                    callback()
                }
            }
        }
    }

    /**
     * Runs the same startup with a callback that does nothing.
     */
    fun prepare() {
        loadConfig { }
    }
}
