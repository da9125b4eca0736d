package com.zalrobex.utils.logger

/**
 * Logs through android.util.Log under a tag. A message with arguments is a String.format pattern;
 * one without is printed as it is.
 */
open class Logger(private val tag: String) {

    fun tag(tag: String): Logger = Logger(tag)

    fun debug(msg: String, vararg args: Any?) {
        android.util.Log.d(tag, format(msg, args))
    }

    fun info(msg: String, vararg args: Any?) {
        android.util.Log.i(tag, format(msg, args))
    }

    fun warning(msg: String, vararg args: Any?) {
        android.util.Log.w(tag, format(msg, args))
    }

    fun error(throwable: Throwable?, message: String, vararg args: Any?) {
        android.util.Log.e(tag, format(message, args), throwable)
    }

    private fun format(msg: String, args: Array<out Any?>) = if (args.isEmpty()) msg else String.format(msg, *args)

    /** The untagged logger: Logger.info(...) and Logger.Log.info(...) are the same call. */
    companion object Log : Logger("Weplan")
}
