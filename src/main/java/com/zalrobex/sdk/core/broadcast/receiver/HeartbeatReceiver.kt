/*
 * Sends and handles explicit broadcasts to this receiver that carry an integer event type under a
 * single extra key. The companion's send methods build an intent aimed at HeartbeatReceiver with a
 * package-prefixed action, put an enum value and broadcast it. onReceive reads that value back,
 * maps it to HeartbeatEventType, and then either runs analytics sync or logs a consent status
 * through the connection repository. A missing extra or an unmatched value becomes Unknown and is
 * ignored.
 */
package com.zalrobex.sdk.core.broadcast.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.SdkStatus
import com.zalrobex.weplansdk.repositoryProvider
import com.zalrobex.weplansdk.syncAnalytics

class HeartbeatReceiver : BroadcastReceiver() {

    private fun readEventType(intent: Intent): HeartbeatEventType {
        // A missing extra defaults to -1, which fromValue maps to Unknown.
        return HeartbeatEventType.fromValue(
            intent.getIntExtra(heartbeatEventKey, HeartbeatEventType.Unknown.value)
        )
    }

    private fun allowUserConsent(context: Context) {
        context.repositoryProvider().getConnectionRepository().logEvent(SdkStatus.UserConsentAllow, true)
    }

    private fun showUserConsent(context: Context) {
        context.repositoryProvider().getConnectionRepository().logEvent(SdkStatus.UserConsentShow, true)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.Log.info("Sending Heartbeat Events from Receiver")
        // The log line above runs even when this early return skips all work.
        if (context == null || intent == null) return

        // For example, an extra of 1 maps to UserConsentShow and logs SdkStatus.UserConsentShow;
        // Unknown falls to the empty branch.
        when (readEventType(intent)) {
            HeartbeatEventType.Heartbeat -> context.syncAnalytics()
            HeartbeatEventType.UserConsentShow -> showUserConsent(context)
            HeartbeatEventType.UserConsentAllow -> allowUserConsent(context)
            else -> {}
        }

    }

    private enum class HeartbeatEventType(val value: Int) {
        Unknown(-1),
        Heartbeat(0),
        UserConsentShow(1),
        UserConsentAllow(2);

        companion object HeartbeatEventTypeLookup {
            /**
             * Searches the four entries linearly, so a value such as 7 matches none and yields
             * Unknown.
             */
            fun fromValue(value: Int): HeartbeatEventType =
                values().firstOrNull { it.value == value } ?: Unknown
        }
    }

    companion object HeartbeatSender {

        /**
         * Both the senders and readEventType use this key, so changing it on one side alone would
         * make every event read as Unknown.
         */
        private const val heartbeatEventKey = "eventType"

        /**
         * The explicit component targets this receiver. The action is prefixed with the package
         * name, e.g. "com.example.app.zalrobex.weplansdk.heartbeatReceiver".
         */
        private fun createIntent(context: Context): Intent =
            Intent(context, HeartbeatReceiver::class.java)
                .setAction("${context.applicationInfo.packageName}.zalrobex.weplansdk.heartbeatReceiver")

        fun sendUserConsentShow(context: Context) =
            createIntent(context)
                .apply {
                    putExtra(heartbeatEventKey, HeartbeatEventType.UserConsentShow.value)
                }
                .let { context.sendBroadcast(it) }

        /**
         * Builds the same intent as sendUserConsentShow, carrying the same UserConsentShow value.
         */
        fun sendUserConsentShowEvent(context: Context) =
            createIntent(context)
                .apply {
                    putExtra(
                        heartbeatEventKey,
                        HeartbeatEventType.UserConsentShow.value
                    )
                }
                .let { context.sendBroadcast(it) }

        fun sendHeartbeat(context: Context) =
            createIntent(context)
                .apply {
                    putExtra(heartbeatEventKey, HeartbeatEventType.Heartbeat.value)
                }
                .let { context.sendBroadcast(it) }

    }
}
