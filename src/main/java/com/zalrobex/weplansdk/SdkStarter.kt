/*
 * Starts the SDK service and reports the outcome to a StartCallback supplied by the caller.
 * activate stores the callback. If the SDK may start and the service is not yet connected, it
 * registers an init listener and a crash listener on the service manager and then binds it. The
 * init listener forwards Ok or Error to the stored callback and then unregisters itself. The crash
 * listener turns a Bundle payload into a throwable and account data and logs them through
 * SdkStatsManager.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.Bundle
import com.zalrobex.sdk.core.broadcast.receiver.SdkReceiver
import com.zalrobex.sdk.core.extension.serviceManager
import com.zalrobex.sdk.core.gateway.SdkCrashEvent
import com.zalrobex.sdk.core.gateway.SdkEvent
import com.zalrobex.sdk.core.gateway.SdkEventListener
import com.zalrobex.sdk.core.gateway.SdkInitEvent
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.sdk.core.service.SdkService
import com.zalrobex.utils.logger.Logger

class SdkStarter(
    private val context: Context,
    private val clientId: String
) {

    interface StartCallback {
        fun onInitOk()
        fun onInitError(error: ErrorCodes)
    }

    /**
     * Adapts two lambdas to StartCallback so that activateWithHandlers can reuse activate.
     */
    private class LambdaStartCallback(private val onSdkInit: () -> Unit, private val onSdkError: (ErrorCodes) -> Unit) : StartCallback {
        override fun onInitError(error: ErrorCodes) = onSdkError(error)
        override fun onInitOk() = onSdkInit()
    }

    /**
     * Set on each activate and read when an init event arrives; it stays null before the first
     * activate, and notifications are then dropped.
     */
    private var callback: StartCallback? = null
    /**
     * Resolved lazily from the application context, so the manager is looked up on first use
     * rather than at construction.
     */
    private val serviceManagerLazy = lazy { context.applicationContext.serviceManager }
    /**
     * Lazy, so every activate registers the same listener instance.
     */
    private val initListenerLazy = lazy { InitEventListener(this) }
    private val crashListenerLazy = lazy { CrashEventListener() }

    fun getContext(): Context = context

    fun activate(callback: StartCallback) {
        this.callback = callback
        Logger.info("____ACTIVATE SDK_____")

        if (SdkManager.canInitSdk(context, false)) {
            // When the service is already connected, only the callback is replaced: no listener is
            // added and bind is not called again.
            if (!getServiceManager().connected) {
                getServiceManager().addSdkInitEventListener(getInitListener())
                @Suppress("UNCHECKED_CAST")
                getServiceManager().addSdkEventListener(getCrashListener() as SdkEventListener<Any>)

                // Below Oreo the service is stopped before binding.
                if (!OSVersionUtils.isGreaterOrEqualThanOreo()) {
                    getServiceManager().stop()
                }

                getServiceManager().bind()
            }
        } else {
            // Reported at once, without touching the service manager.
            callback.onInitError(ErrorCodes.UnknownError)
        }
    }

    /**
     * Activates the SDK and provide lambdas to callback methods
     */
    fun activateWithHandlers(onSdkInit: () -> Unit, onSdkError: (ErrorCodes) -> Unit) = activate(
        LambdaStartCallback(onSdkInit, onSdkError)
    )

    private fun getCrashListener(): SdkEventListener<SdkCrashEvent> = crashListenerLazy.value
    private fun getInitListener(): SdkEventListener<SdkInitEvent> = initListenerLazy.value
    private fun getServiceManager(): ServiceController<SdkService> = serviceManagerLazy.value

    private class InitEventListener(private val starter: SdkStarter) : SdkEventListener<SdkInitEvent> {
        override val type: SdkEvent = SdkEvent.Init

        override fun onNewEvent(event: SdkInitEvent, arg: Int?, extra: Any?) {
            when (event) {
                SdkInitEvent.Ok -> starter.notifyInitOk()
                SdkInitEvent.Error -> {
                    // A null arg falls back to UnknownError.
                    starter.notifyInitError(arg?.let { ErrorCodes.fromCode(it) } ?: ErrorCodes.UnknownError)
                    SdkReceiver.enableSdk(starter.getContext())
                }
                else -> { /* Do nothing */ }
            }

            // Runs after any init event, including ones other than Ok and Error, so each
            // registration handles exactly one event.
            starter.getServiceManager().removeSdkInitEventListener(this)
        }
    }


    private class CrashEventListener : SdkEventListener<SdkCrashEvent> {
        override val type: SdkEvent = SdkEvent.Crash

        override fun onNewEvent(event: SdkCrashEvent, arg: Int?, extra: Any?) {
            Logger.info("Exception received!")
            if (extra != null) {
                // A non-null extra is cast to Bundle; any other type throws ClassCastException.
                val bundle = (extra as Bundle)
                val exception = bundle.toThrowable()
                val accountExtra = bundle.toAccountExtraData()
                Logger.info("""Exception -> WA: ${accountExtra?.weplanAccountId ?: "N/A"}""")

                SdkStatsManager.log(exception.message
                        ?: "Unhandled Exception", exception, accountExtra)


            }
        }
    }

    private fun notifyInitError(error: ErrorCodes) {
        Logger.info("SDK INIT ERROR T_T")
        callback?.onInitError(error)
    }

    private fun notifyInitOk() {
        Logger.info("SDK INIT OK ^^")
        callback?.onInitOk()
    }
}
