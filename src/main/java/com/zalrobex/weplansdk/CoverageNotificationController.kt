/*
 * Manages the SDK's persistent notification through one current SdkNotificationController holder,
 * ties it to a foreground SdkService, and keeps its channel in shape. Construction reads the saved
 * type, id and custom info from preferences. It then reuses a notification already shown with that
 * id, or builds a fallback, and creates the holder with a listener that reposts on every event.
 * setNotificationKind saves the new kind, then swaps holders. The old holder loses the listener
 * and stops, the new one starts and is posted, the service is re-attached, the old id is
 * cancelled, and the channel is recreated. The channel is outdated when missing or renamed, and
 * patchApplied changes how visibility and channel deletion behave.
 */
package com.zalrobex.weplansdk

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationInfo
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.sdk.core.extension.isPermissionAvailable
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.sdk.core.service.SdkService
import com.zalrobex.utils.logger.Logger

internal class CoverageNotificationController(
    private val context: Context
) : SdkNotification {

    /**
     * Set only when deleting the channel throws SecurityException and never reset. Once true,
     * recreateChannel skips deletion and isNotificationVisible returns true.
     */
    private var patchApplied = false
    /**
     * Converts custom notification info to and from the JSON string kept in preferences.
     */
    private val serializer: JsonConverter<SdkNotificationInfo> by lazy {
        SerializerFactory.createSerializer(SdkNotificationInfo::class.java)
    }
    /**
     * Holds the default type, the custom id and the custom info JSON under the companion keys.
     */
    private val preferences: PreferenceStorage by lazy {
        context.repositoryProvider().getNetworkSourceRepository()
    }
    private val notificationManager: NotificationManager by lazy {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
    /**
     * One instance is kept so that removeListener in updateNotificationKind removes the same
     * object that was added earlier.
     */
    private val listener: SdkNotificationController.NotificationListener by lazy {
        NotificationRefreshListener()
    }
    /**
     * Stays null until attachSdkService is called. replaceNotification uses it to re-attach the
     * service after a kind change.
     */
    private var sdkService: SdkService? = null

    /**
     * Assigned in init and replaced only by updateNotificationKind.
     */
    private var notificationHolder: SdkNotificationController<Notification>

    init {
        val savedDefaultNotificationType = getDefaultNotificationType()
        Logger.info("DefaultNotification Type: $savedDefaultNotificationType")
        // Custom types use the saved id, falling back to the default id. Non-custom types always
        // use the default id.
        val notificationId = if (savedDefaultNotificationType.isCustom) {
            getCustomNotificationId()
        } else WEPLAN_NOTIFICATION_ID

        // Reuse the notification already shown with this id, if there is one
        val existingNotification =
            notificationManager.activeNotifications.firstOrNull { it.id == notificationId }
                ?.notification
        // When no active notification has this id, a new one is built through BackgroundNotifier
        // on the channel id.
        val notification = existingNotification?.also {
            Logger.tag("Noti").info("Notification recovered from activeNotifications using id $notificationId")
        }
            ?: BackgroundNotifier(context).createChannel(getChannelId()).also {
                Logger.tag("Noti").info("Using Background notification")
            }

        val sdkNotificationKind = SdkNotificationKind.get(
            context,
            sdkNotificationType = savedDefaultNotificationType,
            notification = notification,
            notificationId = notificationId,
            customNotificationInfo = getCustomNotificationInfo()
        )

        // Adding the listener means every onEvent reposts through refreshNotification.
        notificationHolder = NotificationFactory.createNotification(context, sdkNotificationKind).apply {
            Logger.info("Init with Default Notification: ${getKind().type.apiName}")
            addListener(listener)
        }
    }

    private fun buildNotification(): Notification {
        Logger.info("Creating Sdk notification: ${notificationHolder.getKind().type}")

        // Creates the channel at IMPORTANCE_LOW before building when it is missing or renamed.
        if (notificationHolder.isChannelOutdated()) {
            createNotificationChannel()
        }
        return notificationHolder.createChannel(getChannelId())
    }

    override fun cancelNotification() {
        // The holder is stopped before its posted id is cancelled.
        notificationHolder.stop()
        notificationManager.cancel(notificationHolder.getNotificationId())
    }

    override fun attachSdkService(sdkService: SdkService) {
        val kind = notificationHolder.getKind()
        // None and CustomForeground kinds skip startForeground and start(), but the service is
        // still stored.
        if (kind.type != NotificationType.None && kind !is SdkNotificationKind.CustomForeground) {
            Logger.info("Attaching SdkService to notification")
            // On Q and later the location foreground type is passed; on Oreo up to Q the
            // two-argument form is used. Below Oreo no foreground call is made, but the holder is
            // still started.
            if (OSVersionUtils.isGreaterOrEqualThanQ()) {
                sdkService.startForeground(
                    notificationHolder.getNotificationId(),
                    buildNotification(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
                )
            } else if (OSVersionUtils.isGreaterOrEqualThanOreo()) {
                sdkService.startForeground(
                    notificationHolder.getNotificationId(),
                    buildNotification()
                )
            }
            notificationHolder.start()
        }
        this.sdkService = sdkService
    }

    private fun saveCustomNotificationId(notificationId: Int) {
        preferences.saveIntPreference(NOTIFICATION_ID_KEY, notificationId)
    }

    private fun saveCustomNotificationInfo(sdkNotificationInfo: SdkNotificationInfo) {
        preferences.saveStringPreference(
            CUSTOM_NOTIFICATION_INFO_KEY, serializer.toJson(sdkNotificationInfo)
        )
    }

    private fun saveDefaultNotificationType(type: NotificationType) {
        preferences.saveIntPreference(DEFAULT_NOTIFICATION_TYPE_KEY, type.value)
    }

    private fun getCustomNotificationId(): Int {
        // Returns the default id when no custom id was saved.
        return preferences.getIntPreference(NOTIFICATION_ID_KEY, WEPLAN_NOTIFICATION_ID)
    }

    private fun getCustomNotificationInfo(): SdkNotificationInfo? {
        val jsonCustomNotificationInfo = preferences.getStringPreference(CUSTOM_NOTIFICATION_INFO_KEY, "")
        // An empty stored string means no info was saved, so the result is null.
        return if (jsonCustomNotificationInfo.isNotEmpty()) {
            serializer.fromJson(jsonCustomNotificationInfo)
        } else null
    }

    /**
     * Defaults to IMPORTANCE_LOW, while recreateChannel passes IMPORTANCE_MIN. Badges are turned
     * off in both cases.
     */
    private fun createNotificationChannel(importance: Int = NotificationManager.IMPORTANCE_LOW) {
        val channelName = getChannelName()
        Logger.info("Creating channel $channelName")

        val channel = NotificationChannel(getChannelId(), channelName, importance)
        channel.setShowBadge(false)
        notificationManager.createNotificationChannel(channel)
    }

    @Synchronized
    override fun getChannelId(): String = "coverage_analytics"

    private fun getChannelName(): String =
        context.getString(com.zalrobex.sdk.core.R.string.notification_channel_name)

    // The channel is outdated when it is missing or its name no longer matches
    private fun SdkNotificationController<Notification>.isChannelOutdated(): Boolean {
        // A CustomForeground kind is never reported as outdated, so its channel is never recreated
        // here.
        if (getKind() is SdkNotificationKind.CustomForeground) {
            return false
        }
        val notificationChannel = notificationManager.getNotificationChannel(getChannelId())
        return if (notificationChannel != null) {
            notificationChannel.name != getChannelName()
        } else true
    }

    /**
     * Returns false for CustomForeground. On T and later it depends on the post-notifications
     * permission; on earlier versions it is always true.
     */
    private fun <T> SdkNotificationController<T>.canPostNotification(): Boolean {
        if (getKind() is SdkNotificationKind.CustomForeground) {
            return false
        }
        return if (OSVersionUtils.isGreaterOrEqualThanT()) {
            context.isPermissionAvailable().ofPostingShowNotifications().also {
                Logger.info("Notification Permission granted: $it")
            }
        } else true
    }

    override fun isNotificationActive(): Boolean {
        // Active means the manager lists a shown notification with the holder's current id.
        return notificationManager.activeNotifications.firstOrNull {
            it.id == notificationHolder.getNotificationId()
        } != null
    }

    override fun isNotificationVisible(): Boolean {
        val hasPermission = context.isPermissionAvailable().ofPostingShowNotifications()

        // For example, with patchApplied false, permission granted and channel importance NONE,
        // the result is false.
        val granted = patchApplied || (hasPermission && isChannelEnabled())

        Logger.info("Is Notification visible? $granted")
        return granted
    }

    override fun getDefaultNotificationType(): NotificationType {
        // Returns None when no type was saved.
        val type = preferences.getIntPreference(DEFAULT_NOTIFICATION_TYPE_KEY, NotificationType.None.value)
        return NotificationType.fromValue(type)
    }

    override fun getNotificationKind(): SdkNotificationKind {
        return notificationHolder.getKind()
    }

    override fun recreateChannel() {
        // Deleting the channel makes the check below find it missing and rebuild it at
        // IMPORTANCE_MIN. This is skipped once patchApplied is set or when posting is not
        // possible.
        if (!patchApplied && notificationHolder.canPostNotification()) {
            try {
                Thread.sleep(25)
                notificationManager.deleteNotificationChannel(getChannelId())
            } catch (e: SecurityException) {
                Logger.tag("Notification").error(e, "Patch working")
                // Once deleting the channel is refused, the notification is treated as visible
                patchApplied = true
            } catch (e: Exception) {
                // Any other failure is only logged and leaves patchApplied unchanged.
                Logger.tag("Notification").error(e, "Error recreating notification Channel")
            }
        }

        // When deletion was skipped or failed, the channel is rebuilt only if it is missing or
        // renamed.
        if (notificationHolder.isChannelOutdated()) {
            createNotificationChannel(NotificationManager.IMPORTANCE_MIN)
        }
    }

    override fun setNotificationKind(sdkNotificationKind: SdkNotificationKind) {
        // Passing the same non-custom type does nothing. Custom types are always swapped, so a new
        // notification or new info takes effect even when the type is unchanged.
        if (sdkNotificationKind.type == notificationHolder.getKind().type
            && !sdkNotificationKind.type.isCustom) {
            return
        }
        updateNotificationKind(sdkNotificationKind)

        // Persisting happens even when updateNotificationKind returns early.
        saveDefaultNotificationType(sdkNotificationKind.type)

        // Only kinds that provide an id or info save them; otherwise the previously saved values
        // remain.
        if (sdkNotificationKind is NotificationIdProvider) {
            saveCustomNotificationId(sdkNotificationKind.notificationId)
        }

        if (sdkNotificationKind is SdkNotificationInfoProvider) {
            sdkNotificationKind.sdkNotificationInfo?.let { saveCustomNotificationInfo(it) }
        }
    }

    private fun updateNotificationKind(sdkNotificationKind: SdkNotificationKind) {
        // The old holder is kept so its id can be cancelled after the new one is posted.
        val oldSdkNotification = notificationHolder

        oldSdkNotification.removeListener(listener)
        oldSdkNotification.stop()

        notificationHolder = NotificationFactory.createNotification(context, sdkNotificationKind)

        // When the SDK cannot init, the new holder is stored but never started, posted or
        // attached, and the old one is already stopped.
        if (!SdkManager.canInitSdk(context, true)) return

        notificationHolder.apply {
            addListener(listener)
            start()
        }
        // Order: post the new notification, re-attach the service with the new id, cancel the old
        // id, then recreate the channel.
        refreshNotification()
        replaceNotification(oldSdkNotification)
        recreateChannel()
    }

    override fun updateNotification(notification: Notification) {
        // Only custom types are rebuilt, keeping their type and id with the new notification. This
        // path does not persist anything.
        if (notificationHolder.getKind().type.isCustom) {
            updateNotificationKind(
                SdkNotificationKind.get(
                    context = context,
                    type = notificationHolder.getKind().type.value,
                    notification = notification,
                    notificationId = notificationHolder.getNotificationId()
                )
            )
            Logger.info("Order to update notification applied")
        }
    }

    /**
     * The service is re-attached only if one was attached before. The old id is cancelled in
     * either case.
     */
    private fun replaceNotification(oldSdkNotification: SdkNotificationController<Notification>) {
        sdkService?.also {
            attachSdkService(it)
            it.applyServiceMode()
        }
        notificationManager.cancel(oldSdkNotification.getNotificationId())
    }

    private fun refreshNotification() {
        // The field is read once, so the check and the notify use the same holder.
        val notificationHolder = this.notificationHolder
        // A None type posts nothing.
        if (notificationHolder.getKind().type != NotificationType.None) {

            if (notificationHolder.isChannelOutdated()) {
                createNotificationChannel()
            }

            notificationManager.notify(
                notificationHolder.getNotificationId(),
                notificationHolder.createChannel(getChannelId())
            )
        }
    }

    /**
     * A missing channel counts as disabled. An existing channel is enabled unless its importance
     * is NONE.
     */
    private fun isChannelEnabled(): Boolean =
        notificationManager.getNotificationChannel(getChannelId())?.let {
            it.importance != NotificationManager.IMPORTANCE_NONE
        } ?: false

    private inner class NotificationRefreshListener: SdkNotificationController.NotificationListener {
        override fun onEvent() {
            refreshNotification()
        }
    }

    companion object {
        /**
         * Default id used for non-custom types and when no custom id is saved.
         */
        private const val WEPLAN_NOTIFICATION_ID = 27071987
        private const val NOTIFICATION_ID_KEY = "customNotificationId"
        private const val CUSTOM_NOTIFICATION_INFO_KEY = "customNotificationInfo"
        private const val DEFAULT_NOTIFICATION_TYPE_KEY = "defaultNotificationType"
    }
}
