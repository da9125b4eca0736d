/*
 * Maps a NotificationType, or its integer value, to the notification variant the SDK uses, and
 * lets the custom variants produce the Notification to show. The get overloads return a shared
 * singleton for plain types. They build CoverageCustom, Custom or CustomForeground only when the
 * data those need is supplied, and otherwise fall back to Background. Custom builds a
 * low-priority, lock-screen-hidden notification on the coverage_analytics channel that opens that
 * channel's settings screen. CustomForeground hands back a Notification the host app built.
 */
package com.zalrobex.sdk.core.domain.notification.controller

import android.app.Notification
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.provider.Settings
import com.zalrobex.sdk.core.extension.getPendingIntentFlag
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.weplansdk.NotificationIdProvider
import com.zalrobex.weplansdk.NotificationType
import com.zalrobex.weplansdk.SdkManager
import com.zalrobex.weplansdk.SdkNotificationInfoProvider

/**
 * Each variant carries the NotificationType it was built for in type, so the enum can be read back
 * from any variant.
 */
sealed class SdkNotificationKind(internal val type: NotificationType) {
    companion object {
        internal fun get(context: Context,
                         type: Int,
                         notification: Notification? = null,
                         notificationId: Int = -1,
                         customNotificationInfo: SdkNotificationInfo? = null): SdkNotificationKind {
            // The integer is converted first so that both overloads share one selection path.
            val sdkNotificationType = NotificationType.fromValue(type)
            return get(context, sdkNotificationType, notification, notificationId, customNotificationInfo)
        }

        internal fun get(context: Context,
                         sdkNotificationType: NotificationType,
                         notification: Notification? = null,
                         notificationId: Int = -1,
                         customNotificationInfo: SdkNotificationInfo? = null): SdkNotificationKind {
            // The when lists every NotificationType without an else branch, so adding an enum
            // value forces a new branch here.
            return when(sdkNotificationType) {
                NotificationType.None -> None
                NotificationType.Start -> Start
                NotificationType.Background -> Background
                NotificationType.CoverageDefault -> CoverageDefault
                NotificationType.CoverageInfo -> CoverageInfo
                NotificationType.CoverageAdvanced -> AdvancedCoverage
                // A custom coverage notification needs a title and a body, so without
                // customNotificationInfo this degrades to Background instead of failing. The
                // notification and notificationId arguments are ignored here.
                NotificationType.CoverageCustom -> {
                    customNotificationInfo?.let {
                        CoverageCustom(it.title, it.body)
                    } ?: Background
                }
                NotificationType.Custom -> {
                    customNotificationInfo?.let {
                        Custom(context, it)
                    } ?: Background
                }
                // The host's own notification is used only when one is passed and
                // SdkManager.checkSecurityPatch returns false. A true result or a null
                // notification both yield Background. If the caller omits notificationId, it stays
                // at -1.
                NotificationType.CustomForeground -> {
                    notification?.let {
                        if (SdkManager.checkSecurityPatch(context)) {
                            Background
                        } else {
                            CustomForeground(notificationId, it)
                        }
                    } ?: Background
                }
                NotificationType.Throughput -> Throughput
            }
        }
    }

    object None: SdkNotificationKind(NotificationType.None)
    object Start: SdkNotificationKind(NotificationType.Start)
    object Background: SdkNotificationKind(NotificationType.Background)
    object CoverageDefault: SdkNotificationKind(NotificationType.CoverageDefault)
    object CoverageInfo: SdkNotificationKind(NotificationType.CoverageInfo)
    object AdvancedCoverage: SdkNotificationKind(NotificationType.CoverageAdvanced)
    class CoverageCustom(private val title: String, private val body: String):
        SdkNotificationKind(NotificationType.CoverageCustom), SdkNotificationInfoProvider {

        /**
         * Built once per instance. The getters read the constructor values, while the icon always
         * comes from the defaults rather than from the caller.
         */
        override val sdkNotificationInfo: SdkNotificationInfo = object: SdkNotificationInfo {
            override val iconResourceId: Int
                get() = SdkNotificationInfo.SdkNotificationInfoDefaults.iconResourceId
            override val title: String
                get() = this@CoverageCustom.title
            override val body: String
                get() = this@CoverageCustom.body
        }
    }
    object Throughput: SdkNotificationKind(NotificationType.Throughput)
    class Custom(private val context: Context, override val sdkNotificationInfo: SdkNotificationInfo):
        SdkNotificationKind(NotificationType.Custom), NotificationIdProvider, SdkNotificationInfoProvider {

        constructor(context: Context, notificationIconResourceId: Int, notificationTitle: String, notificationBody: String): this(context, object: SdkNotificationInfo {
            override val iconResourceId: Int = notificationIconResourceId
            override val title: String = notificationTitle
            override val body: String = notificationBody
        })

        private fun createSettingsPendingIntent(): PendingIntent? {
            // Targets the system settings page for the coverage_analytics channel of the host
            // package, which is the same channel getAppHostNotification posts on.
            val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .putExtra(Settings.EXTRA_CHANNEL_ID, "coverage_analytics")

            val builder = TaskStackBuilder.create(context)
            builder.addNextIntentWithParentStack(intent)

            // Uses request code 0 with the flags from getPendingIntentFlag. When this returns
            // null, the caller leaves the notification without a content intent.
            return builder.getPendingIntent(0, context.getPendingIntentFlag())
        }

        /**
         * The id is fixed and the same for every Custom instance, so posting again replaces the
         * earlier notification instead of adding a second one.
         */
        override val notificationId: Int
            get() = 27071987

        fun getAppHostNotification(): Notification {

            // If loading the caller's icon throws, the default icon resource is used instead.
            val icon = try {
                Icon.createWithResource(context, sdkNotificationInfo.iconResourceId)
                    ?: Icon.createWithResource(
                        context,
                        SdkNotificationInfo.SdkNotificationInfoDefaults.iconResourceId
                    )
            } catch (e: Exception) {
                Icon.createWithResource(
                    context,
                    SdkNotificationInfo.SdkNotificationInfoDefaults.iconResourceId
                )
            }
            // The title goes into the summary text and the body into the big content title. Secret
            // visibility keeps the notification off the lock screen, and the service category with
            // minimum priority keeps it low in the shade.
            val builder = android.app.Notification.Builder(context, "coverage_analytics")
                .setStyle(
                    android.app.Notification.InboxStyle()
                        .setSummaryText(sdkNotificationInfo.title)
                        .setBigContentTitle(sdkNotificationInfo.body)
                )
                .setSmallIcon(icon)
                .setChannelId("coverage_analytics")
                .setVisibility(Notification.VISIBILITY_SECRET)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setPriority(Notification.PRIORITY_MIN)
                .setChannelId("coverage_analytics")

            createSettingsPendingIntent()?.let(builder::setContentIntent)

            // Only when OSVersionUtils.isGreaterOrEqualThanT() is true, this requests
            // FOREGROUND_SERVICE_IMMEDIATE so the system shows the foreground service notification
            // without deferring it.
            if (OSVersionUtils.isGreaterOrEqualThanT()) {
                builder.setForegroundServiceBehavior(android.app.Notification.FOREGROUND_SERVICE_IMMEDIATE)
            }

            return builder.build()
        }
    }

    /**
     * Pairs a Notification built by the host app with its id. get creates this variant only when
     * checkSecurityPatch returns false.
     */
    class CustomForeground(override val notificationId: Int, private val notification: android.app.Notification):
        SdkNotificationKind(NotificationType.CustomForeground), NotificationIdProvider {

        fun getAppHostNotification(): android.app.Notification {
            // Returns the same object that was passed in, with nothing changed by the SDK.
            return notification
        }
    }
}
