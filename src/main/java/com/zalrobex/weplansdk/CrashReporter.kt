/*
 * Installs a process-wide uncaught exception handler and forwards SDK crash data. initialize
 * stores the context and installs the handler unless it is already the default. The handler logs
 * the error and reports it through the connectivity repository when a context is stored. It then
 * either kills the process or passes the error to the previously installed handler. recordCrash
 * sends a caught exception with account extra data through HostReceiver instead.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.Message
import android.os.Process
import com.zalrobex.sdk.core.broadcast.receiver.HostReceiver
import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.utils.logger.Logger

object CrashReporter {

    private var context: Context? = null

    private lateinit var defaultExceptionHandler: Thread.UncaughtExceptionHandler
    private var messageSender: (Message) -> Unit = {}

    // Captures the previously installed handler the first time the crash handler is built
    private val uncaughtHandlerLazy by lazy {
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.UncaughtExceptionHandler { t, e -> handleUncaughtException(t, e) }
    }
    private fun getUncaughtHandler(): Thread.UncaughtExceptionHandler = uncaughtHandlerLazy

    /**
     * The context is replaced on every call, but the handler is installed only when it is not
     * already the default.
     */
    fun initialize(context: Context) {
        this.context = context
        if (!isInstalled()) {
            Thread.setDefaultUncaughtExceptionHandler(getUncaughtHandler())
        }
    }

    /**
     * Reading the handler here builds it on the first call, so calling isInstalled before
     * initialize captures whatever default handler exists at that moment.
     */
    fun isInstalled(): Boolean {
        return Thread.getDefaultUncaughtExceptionHandler() == getUncaughtHandler()
    }

    fun setMessageSender(sender: (Message) -> Unit) {
        messageSender = sender
    }

    fun recordCrash(exception: Throwable, accountExtraData: AccountExtraDataReadable?) {
        context?.run { HostReceiver.sendCrash(this, exception, accountExtraData) }
            ?: Logger.info("Context not available for crash reporting")
    }

    /**
     * The error is reported against the first subscription of the account read from this context.
     */
    private fun recordException(context: Context, throwable: Throwable) {
        Logger.info("Exception being recording")
        val account = context.getSdkAccount()

        context.repositoryProvider()
            .getConnectivityRepository()
            .reportError(throwable, account.firstSubscription)
    }

    private fun isFatalError(throwable: Throwable): Boolean {
        return true
    }

    /**
     * With no stored context the error is only logged. isFatalError then chooses between ending
     * the process and delegating to the captured handler.
     */
    private fun handleUncaughtException(thread: Thread, exception: Throwable) {
        Logger.error(exception, "Captured Error")

        context?.run { recordException(this, exception) }

        if (isFatalError(exception)) {
            Logger.info("Killing process")
            Process.killProcess(Process.myPid())
        } else {
            defaultExceptionHandler.uncaughtException(thread, exception)
        }
    }

}
