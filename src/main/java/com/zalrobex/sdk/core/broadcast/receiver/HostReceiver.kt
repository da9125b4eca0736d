/*
 * Carries SDK status to this receiver through explicit broadcasts. The companion's send methods
 * put a message type and, depending on the type, a client id, an error code or a crash bundle, and
 * onReceive decodes them. OK and Error messages reach SdkManager only when their client id equals
 * the clientId in the stored SDK config. Crash messages go to SdkCrashManager whether or not the
 * ids match.
 */
package com.zalrobex.sdk.core.broadcast.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zalrobex.sdk.core.SdkCrashManager
import com.zalrobex.sdk.core.SdkCrashReport
import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.weplansdk.ErrorCodes
import com.zalrobex.weplansdk.SdkManager
import com.zalrobex.weplansdk.SdkConfigRepositoryProvider
import com.zalrobex.weplansdk.toBundle

class HostReceiver : BroadcastReceiver() {

    /**
     * Error is 0 and OK is 1. Only these values travel in the extra, so the declaration order
     * plays no part.
     */
    private enum class HostMessageType(val value: Int) {
        Unknown(-1),
        OK(1),
        Error(0),
        Crash(2);

        companion object HostMessageTypeLookup {
            fun fromValue(value: Int): HostMessageType =
                values().firstOrNull { it.value == value } ?: Unknown
        }
    }

    companion object HostSender {
        private const val typeKey = "sdkType"
        private const val clientIdKey = "sdkClientId"
        private const val errorKey = "sdkError"
        /**
         * Internal so that HostCrashReport can read the same bundle.
         */
        internal const val exceptionKey = "exception"

        private fun createIntent(context: Context): Intent =
            Intent(context, HostReceiver::class.java)
                .setAction("${context.applicationInfo.packageName}.zalrobex.weplansdk.hostReceiver")

        fun sendOk(context: Context, clientId: String) =
            createIntent(context)
                .apply {
                    putExtra(typeKey, HostMessageType.OK.value)
                    putExtra(clientIdKey, clientId)
                }
                .let { context.sendBroadcast(it) }

        fun sendError(context: Context, clientId: String, error: ErrorCodes) =
            createIntent(context)
                .apply {
                    putExtra(typeKey, HostMessageType.Error.value)
                    putExtra(clientIdKey, clientId)
                    putExtra(errorKey, error.code)
                }
                .let { context.sendBroadcast(it) }

        /**
         * The crash intent carries no client id, so on receipt readClientId yields an empty
         * string.
         */
        fun sendCrash(
            context: Context,
            ex: Throwable,
            accountExtraData: AccountExtraDataReadable?
        ) =
            createIntent(context)
                .apply {
                    putExtra(typeKey, HostMessageType.Crash.value)
                    putExtra(exceptionKey, ex.toBundle(accountExtraData))
                }
                .let { context.sendBroadcast(it) }

    }

    /**
     * A missing client id becomes "" rather than null, which keeps the comparison in onReceive
     * non-null.
     */
    private fun readClientId(intent: Intent) = intent.getStringExtra(clientIdKey) ?: ""

    /**
     * A missing error code defaults to UnknownError's code before the lookup.
     */
    private fun readError(intent: Intent) = ErrorCodes.fromCode(
        intent.getIntExtra(errorKey, ErrorCodes.UnknownError.code)
    )

    private fun readMessageType(intent: Intent) = HostMessageType.fromValue(
        intent.getIntExtra(typeKey, HostMessageType.Unknown.value)
    )

    private fun toCrashReport(intent: Intent): SdkCrashReport = HostCrashReport(intent)

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return
        val clientId = readClientId(intent)

        // Example: with a config clientId of "abc" and an intent carrying "abc" and type 0,
        // notifySdkError runs with the decoded error. A null config makes the left side null,
        // which never equals the non-null clientId, so the message takes the crash-only path
        // below.
        if (SdkConfigRepositoryProvider.createSdkConfigRepository(context).getConfig()?.clientId == clientId) {
            when (readMessageType(intent)) {
                HostMessageType.OK -> SdkManager.notifySdkInit(context, clientId)
                HostMessageType.Error -> SdkManager.notifySdkError(context, clientId, readError(intent))
                HostMessageType.Crash -> SdkCrashManager.notifySdkCrash(toCrashReport(intent))
                else -> {
                }
            }
            // Returning here keeps a matched crash from being reported a second time by the block
            // below.
            return
        }

        // Crash reports are forwarded whatever client sent them
        when (readMessageType(intent)) {
            // On this path, OK and Error messages from a non-matching client are dropped.
            HostMessageType.Crash -> SdkCrashManager.notifySdkCrash(toCrashReport(intent))
            else -> {
            }
        }
    }
}
