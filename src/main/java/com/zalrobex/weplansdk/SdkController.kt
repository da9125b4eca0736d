/*
 * Drives the SDK lifecycle for a host app. setCallback performs startup: it registers a listener
 * with UserRegistrar, enables KPIs, then blocks until a background task checks the stored account
 * and, if it is valid, tells the host the SDK is up. start tears this down: it disables KPIs,
 * removes the listener and kills the SDK process when the SDK is disabled. The listener reports
 * registration errors to the host and sends the OK again on each new account event.
 */
package com.zalrobex.weplansdk

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.zalrobex.sdk.core.broadcast.receiver.HostReceiver
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import java.util.concurrent.CountDownLatch

class SdkController(private val context: Context): Startable2 {

    /**
     * Set by setCallback and not cleared by start, so any later setCallback reports false.
     */
    private var started = false

    private val dataSourceLazy = lazy {
        context.repositoryProvider().getDeviceRepository2()
    }
    private val dataSource by dataSourceLazy

    private val eventListenerLazy = lazy {
        object : EventListener<SdkAccount> {
            /**
             * Tells the host that init failed. The process is killed only when it is the SDK
             * process.
             */
            override fun onError(error: LabelledValue) {
                Logger.tag("Init").info("notify Error to host app")
                HostReceiver.sendError(context, dataSource.getConfig().clientId, ErrorCodes.SdkRegisterError)
                if (SdkManager.isSdkProcess(context)) {
                    Process.killProcess(Process.myPid())
                }
            }

            override fun onNewEvent(event: SdkAccount) {
                registerHost()
            }
        }
    }

    private val eventListener by eventListenerLazy

    private val serviceStatusLazy = lazy {
        SdkDependencies(context)
    }

    private val serviceStatus by serviceStatusLazy

    private val initializerLazy = lazy {

        SdkInitializer2(serviceStatus)
    }

    private val initializer by initializerLazy

    override fun start() {
        Logger.info("Stopping Sdk")

        // This guard means the lazy initializer and its dependencies are built only if startup
        // ran.
        if (started) {
            initializer.disableKpis()
        }

        try {
            // Failures are only logged, so the process check below still runs.
            UserRegistrar.removeListener(eventListener)
        } catch (e: Exception) {
            Logger.error(e, "Error trying to unregister listener of RegisterUserEventDetector")
        }

        try {
            // Kills this process when the SDK is disabled and this is the SDK process.
            if (!SdkManager.isSdkEnabled(context) &&
                SdkManager.isSdkProcess(context)
            ) {
                Process.killProcess(Process.myPid())
            }
        } catch (e: Exception) {

        }
    }

    override fun setCallback(callback: (Boolean) -> Unit) {
        try {
            if(started.not()) {
                started = true
                initSdk()
                // true is delivered through enableKpis's completion, while an already started
                // controller answers false at once.
                initializer.enableKpis { callback(true) }
                initAndWait()
            } else {
                callback(false)
            }
        } catch (e: Exception) {
            Logger.error(e, "Error initializing SdkController")
        }
    }

    override fun isRunning(): Boolean {
        return started
    }

    private fun initAndWait() {
        // The caller waits until the background task counts down after its host check.
        val latch = CountDownLatch(1)
        doAsync {
            if (context.getSdkAccount().isValid) {
                registerHost()
            }
            latch.countDown()
        }
        latch.await()
    }

    private fun initSdk() {
        Logger.info("InitSdk")
        UserRegistrar.addListener(eventListener)
    }

    private fun isSdkProcessRunning(): Boolean {
        val manager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // Whenever process information is missing, the method assumes the SDK process is running.
        val appProcesses = manager.runningAppProcesses ?: return true

        val myPid = android.os.Process.myPid()
        val myProcess = appProcesses.firstOrNull { it.pid == myPid } ?: return true
        val myProcessName = myProcess.processName ?: return true

        // Stripping the service name suffix gives the base name; a name without that suffix stays
        // unchanged.
        val sdkProcessName =
            myProcessName.removeSuffix(
                context.getString(com.zalrobex.sdk.core.R.string.service_name)
            )
        // Counts each process whose name contains the base. With both the main process and the SDK
        // process present the count is 2, so a count above one means both are running.
        val processCounter = appProcesses.filter { it.processName.contains(sdkProcessName) }.size
        Logger.info("WeplanSdk process: $processCounter")
        return processCounter > 1
    }

    private fun registerHost() {
        if(isSdkProcessRunning()) {
            HostReceiver.sendOk(context, dataSource.getConfig().clientId)
        }
    }

}
