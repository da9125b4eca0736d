package com.zalrobex.weplansdk

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
import android.os.Build
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.extension.getPendingIntentFlag
import com.zalrobex.sdk.core.extension.targetSdk
import com.zalrobex.sdk.core.extension.isPermissionAvailable
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.sdk.core.service.SdkService
import com.zalrobex.utils.logger.Logger

class ForegroundNotificationManager(
    private val context: Context,
    private val settingsRepository: StatusFlags
) : NotificationChannelManager<Notification>, StatusFlags by settingsRepository {

    companion object ForegroundNotificationManagerFactory

    private val notificationManager: NotificationManager by lazy {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
    private val preferencesLazy: PreferenceStorage by lazy { PreferenceDataSourceFactory.createDataSource(context) }

    private var legacyPatchApplied: Boolean = false
    /**
     * Counter 0 gives the id "init_me_now"; after one increment getChannelId builds
     * "init_me_now_1", then "init_me_now_2", and so on.
     */
    private var channelId: String? =
        if (readChannelIdCounter() == 0L) "init_me_now" else null

    /**
     * Selects between the locally managed legacy channel and the stats repository for every
     * channel operation below.
     */
    private fun isLegacyChannelMode(): Boolean = SdkManager.checkSecurityPatch(context = context)

    @Synchronized
    override fun getChannelId(): String =
        if (isLegacyChannelMode()) {
            // The built id is cached until incrementChannelIdCounter clears it.
            channelId ?: ("init_me_now_" + readChannelIdCounter()).also {
                channelId = it
            }
        } else {
            context.getStatsRepository().getChannelId()
        }

    private fun incrementChannelIdCounter() {
        // Cleared first so the next getChannelId builds the id from the new counter value.
        channelId = null
        val counter = readChannelIdCounter()
        preferencesLazy.saveLongPreference(
            "CurrentChannelIdCounter",
            counter + 1
        )
    }

    private fun readChannelIdCounter(): Long {
        return preferencesLazy.getLongPreference(
            "CurrentChannelIdCounter",
            0
        )
    }

    override val isActive: Boolean get() = settingsRepository.isActive
    override val isValid: Boolean get() = settingsRepository.isValid

    /**
     * True on Android 13+ when posting notifications is not granted and the app targets 13+.
     */
    private fun canBeHiddenByOs(): Boolean {
        return OSVersionUtils.isGreaterOrEqualThanT()
                && !context.isPermissionAvailable().ofPostingShowNotifications()
                && context.targetSdk >= Build.VERSION_CODES.TIRAMISU
    }

    override fun isEnabled(): Boolean {
        val notifiedByOS = canBeHiddenByOs()
        Logger.tag("SdkService").info("Can be hidden by OS: $notifiedByOS")

        // In legacy mode this is always true; otherwise the stats repository needs a trigger type
        // other than None and a non-custom setup.
        return notifiedByOS || isLegacyChannelMode().let {
            if (it) {
                true
            } else {
                val statsRepo = context.getStatsRepository()
                statsRepo.getDefaultNotificationType() != NotificationType.None && statsRepo.getDefaultNotificationType().isCustom.not()
            }
        }.apply {
            Logger.tag("SdkService").info("Second validation for legacy mode: $this")
        }
    }

    override fun getImportance(): AnalyticsLevel =
        notificationManager.getNotificationChannel(getChannelId())?.let {
            AnalyticsLevel.fromValue(it.importance)
        } ?: AnalyticsLevel.UNKNOWN

    @Synchronized
    override fun createChannel(importance: AnalyticsLevel) {

        // Only legacy mode creates a channel here; otherwise this does nothing.
        if (isLegacyChannelMode()) {
            (getChannelId()).let { channelId ->
                if (isChannelCreated(channelId).not()) {
                    val channelName: CharSequence = "General"
                    val channel =
                        NotificationChannel(
                            channelId,
                            channelName,
                            importance.value
                        ).apply {
                            setShowBadge(false)
                        }
                    Logger.tag("Notification").info("Creating Channel  [$channelId] with importance $importance")
                    notificationManager.createNotificationChannel(channel)
                    notificationManager.getNotificationChannel(channelId)?.let {
                        Logger.tag("Notification")
                            .info("Channel  [$channelId] created with importance: ${AnalyticsLevel.fromValue(it.importance)}")
                    }
                } else {
                    Logger.tag("Notification").info("Channel  [$channelId] already created")
                }
            }
        }
    }

    override fun bind(sdkService: SdkService) {

        if (isLegacyChannelMode()) {
            // Android 10+ also passes the location foreground service type; below Oreo no
            // foreground start happens.
            if (OSVersionUtils.isGreaterOrEqualThanQ()) {
                // The same notification id is cancelled in deleteChannel.
                sdkService.startForeground(
                    27071987,
                    buildForegroundNotification(),
                    FOREGROUND_SERVICE_TYPE_LOCATION
                )
            } else if (OSVersionUtils.isGreaterOrEqualThanOreo()) {
                sdkService.startForeground(27071987, buildForegroundNotification())
            }
        } else {
            context.getStatsRepository().also {
                it.attachSdkService(sdkService)
            }
        }
    }

    private fun isChannelCreated(channelId: String): Boolean {
        return notificationManager.getNotificationChannel(channelId) != null
    }

    override fun deleteChannel() {
        if (isLegacyChannelMode()) {
            notificationManager.cancel(27071987)
        } else {
            context.getStatsRepository().cancelNotification()
        }
    }

    @Synchronized
    override fun setImportance(importance: AnalyticsLevel) {
        if (isLegacyChannelMode()) {
            recreateChannel(importance, true)
        } else {
            context.getStatsRepository().recreateChannel()
        }
    }

    @Synchronized
    private fun recreateChannel(importance: AnalyticsLevel, replicate: Boolean) {

        // Only runs below Android 12 in legacy mode.
        if (!OSVersionUtils.isGreaterOrEqualThanS() && isLegacyChannelMode()) {
            try {

                Thread.sleep(25)
                val channel = getChannelId()

                Logger.tag("Notification")
                    .info("ChannelCreated [$channel]: ${notificationManager.getNotificationChannel(channel) != null}")

                // Android restores a deleted channel's old settings if a channel with the same id
                // is created again, so replicate moves to a new id before createChannel.
                notificationManager.deleteNotificationChannel(channel)

                Logger.tag("Notification")
                    .info("ChannelDestroyed [$channel]: ${notificationManager.getNotificationChannel(channel) == null}")

                if (replicate) {
                    incrementChannelIdCounter()
                }
            } catch (e: SecurityException) {
                // A SecurityException marks the patch as applied rather than failing.
                Logger.tag("Notification").error(e, "Patch working")
                legacyPatchApplied = true
            } catch (e: Exception) {
                Logger.tag("Notification")
                    .error(e, "Error recreating notification Channel")
            }
            // Runs even when deletion failed, so a channel with the current id exists afterwards.
            createChannel(importance)
        } else {
            Logger.tag("Notification").info("Channel couldn't be recreated")
        }
    }

    @Synchronized
    override fun recreateChannel(importance: AnalyticsLevel) {
        if (isLegacyChannelMode()) {
            // Without replicate the channel is recreated under the same id.
            recreateChannel(importance, false)
        } else {
            context.getStatsRepository().recreateChannel()
        }
    }

    private fun buildForegroundNotification(): Notification {
        val channelId = getChannelId()
        // Builder with a channel id needs Android 8+, which bind guarantees before calling this.
        val builder =
            Notification.Builder(context, channelId)
                .setStyle(Notification.InboxStyle().setSummaryText("is running in background"))
                .setSmallIcon(R.drawable.sdk_notification_white_logo)
                .setChannelId(channelId)
                .setVisibility(Notification.VISIBILITY_SECRET)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setPriority(Notification.PRIORITY_MIN)
                .setChannelId(channelId)

        return builder
            .setContentIntent(
                PendingIntent.getBroadcast(
                    context,
                    1987,
                    NotificationRemoveReceiver.getIntent(context),
                    context.getPendingIntentFlag()
                )
            )
            .build()
    }
}
