/*
 * Builds a notification showing the connection type and the upload and download speeds of the
 * latest transfer stats. start registers a listener on the transfer stats stream. Each event
 * replaces the stored stats and calls notifyListeners, and createChannel reads the stored stats to
 * build the title and small icon. stop removes the same listener. Before any event arrives, the
 * label is the unknown connection text, both speeds are 0.0 and the icon shows no traffic.
 */
package com.zalrobex.weplansdk

import android.app.Notification
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.sdk.core.extension.getPendingIntentFlag
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import kotlin.math.pow
import kotlin.math.roundToInt

class ThroughputNotification(private val context: Context) :
    BaseNotification(SdkNotificationKind.Throughput) {

    /**
     * Latest stats, written by the listener and read when building. Stays null until the first
     * event.
     */
    private var throughput: ConnectionTransferStats? = null

    private val repository: EventSource2<ConnectionTransferStats> by lazy {
        context.getDataConnectivityRepository().getStream(TriggerEvent.SdkConnectionTransferStatsEvent)
    }
    /**
     * Held in a lazy so that start and stop pass the very same instance to the stream.
     */
    private val listener: EventListener<ConnectionTransferStats> by lazy {
        object : EventListener<ConnectionTransferStats> {
            override fun onNewEvent(event: ConnectionTransferStats) {
                throughput = event
                notifyListeners()
            }

            /**
             * Errors are ignored, so the last received stats keep being shown.
             */
            override fun onError(error: LabelledValue) {
            }
        }
    }

    /**
     * Compares speeds after rounding to two decimals: download 0.004 and upload 1.236 become 0.0
     * and 1.24, which gives the outgoing icon. Any other mix, such as a negative speed, falls
     * through to the none icon.
     */
    private fun getSwapIconRes(throughput: ConnectionTransferStats?): Int {
        return when {
            throughput == null -> {
                R.drawable.sdk_throughput_swap_none
            }
            throughput.downloadSpeedInMbps.round() > 0.0 &&
                    throughput.uploadSpeedInMbps.round() > 0.0 -> {
                R.drawable.sdk_throughput_swap_both
            }
            throughput.downloadSpeedInMbps.round() > 0.0 &&
                    throughput.uploadSpeedInMbps.round() == 0.0 -> {
                R.drawable.sdk_throughput_swap_in
            }
            throughput.downloadSpeedInMbps.round() == 0.0 &&
                    throughput.uploadSpeedInMbps.round() > 0.0 -> {
                R.drawable.sdk_throughput_swap_out
            }
            else -> {
                R.drawable.sdk_throughput_swap_none
            }
        }
    }

    /**
     * Scales, rounds to an Int and scales back: 1.236 becomes 123.6, then 124, then 1.24.
     */
    fun Double.round(numFractionDigits: Int = 2): Double {
        val factor = 10.0.pow(numFractionDigits.toDouble())
        return (this * factor).roundToInt() / factor
    }

    /**
     * The when is an expression over every ConnectionType, so a new constant must get a branch
     * here before this compiles.
     */
    private fun getConnectionText(connection: ConnectionType): Int {
        return when (connection) {
            ConnectionType.WIFI -> R.string.notification_throughput_connection_wifi
            ConnectionType.MOBILE, ConnectionType.ROAMING, ConnectionType.TETHERING -> R.string.notification_throughput_connection_mobile
            ConnectionType.UNKNOWN -> R.string.notification_throughput_connection_unknown
        }
    }

    private val connectionLabel: String
        get() {
            return context.getString(getConnectionText(throughput?.connection ?: ConnectionType.UNKNOWN))
        }

    private val downloadSpeed: Double
        get() {
            return throughput?.downloadSpeedInMbps?.round() ?: 0.0
        }

    private val uploadSpeed: Double
        get() {
            return throughput?.uploadSpeedInMbps?.round() ?: 0.0
        }

    private val bodyText: String
        get() {
            return context.resources.getString(R.string.notification_throughput_body)
        }

    /**
     * The title string receives the connection, upload and download values in that order.
     */
    private val titleText: String
        get() {
            val connection = connectionLabel
            return context.resources.getString(
                R.string.notification_throughput_title,
                connection,
                uploadSpeed,
                downloadSpeed
            )
        }

    /**
     * Opens the system notification settings for this package and the fixed channel id
     * coverage_analytics, whatever channelId createChannel received.
     */
    private val settingsIntent: PendingIntent?
        get() {
            val notificationIntent =
                Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    .putExtra(Settings.EXTRA_CHANNEL_ID, "coverage_analytics")

            val stackBuilder = TaskStackBuilder.create(context)
            stackBuilder.addNextIntentWithParentStack(notificationIntent)
            return stackBuilder.getPendingIntent(0,
                context.getPendingIntentFlag()
            )

        }

    /**
     * Reads the current stats through titleText and getSwapIconRes, so each call reflects the
     * latest event. Secret visibility keeps the notification off the lock screen.
     */
    override fun createChannel(channelId: String): Notification {
        val builder =
            Notification.Builder(context, channelId)
                .setStyle(
                    Notification.InboxStyle()
                        .setSummaryText(titleText)
                        .setBigContentTitle(bodyText)
                )
                .setSmallIcon(getSwapIconRes(throughput))
                .setChannelId(channelId)
                .setVisibility(Notification.VISIBILITY_SECRET)
                .setCategory(Notification.CATEGORY_SERVICE)

        settingsIntent?.let { builder.setContentIntent(it) }

        // On Android 13 and later, this asks for the foreground service notification to be shown
        // at once instead of possibly being delayed.
        if (OSVersionUtils.isGreaterOrEqualThanT()) {
            builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
        }

        return builder.build()
    }

    override fun start() {
        repository.addListener(listener)
    }

    override fun stop() {
        repository.removeListener(listener)
    }
}
