package com.zalrobex.weplansdk

import com.zalrobex.utils.logger.Logger

/**
 * Receives the SDK's errors for the host app; the companion logs an error and hands it to one.
 */
interface ErrorLogger {
    val sdkAccount: WeplanAccount2?

    fun notifyHostApp(message: String, exception: Throwable?, sdkAccount: WeplanAccount2?)

    companion object {
        fun error(message: String, exception: Throwable) = Logger.error(exception, message)

        fun log(errorLogger: ErrorLogger, message: String, exception: Throwable) {
            Logger.error(exception, message)
            notifyHostApp(errorLogger, message, exception)
        }

        fun notifyHostApp(errorLogger: ErrorLogger, message: String, exception: Throwable?) =
            errorLogger.notifyHostApp(message, exception, errorLogger.sdkAccount)
    }
}
