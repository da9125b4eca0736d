/*
 * Routes SDK control broadcasts by an integer "sdkType" extra, and offers companion helpers that
 * build and send those broadcasts to this same receiver. enableSdk and disableSdk read the stored
 * client id on a background thread, then broadcast it from the UI thread. On receipt, enable and
 * disable orders reload the config and act only when the ids match. A disable order stops and
 * unbinds the service manager and then kills the process. Notification orders carry a type, an id,
 * and either a Notification parcel or a JSON info string.
 */
package com.zalrobex.sdk.core.broadcast.receiver

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Process
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationInfo
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.sdk.core.extension.serviceManager
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.sdk.core.service.StartSdkJobService
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.logger.Logger.Log
import com.zalrobex.weplansdk.ClientIdStore
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.SdkDelegate
import com.zalrobex.weplansdk.SdkInitializer
import com.zalrobex.weplansdk.SdkNotificationInfoProvider
import com.zalrobex.weplansdk.NotificationType
import com.zalrobex.weplansdk.getStatsRepository
import com.zalrobex.weplansdk.SdkConfigRepositoryProvider

class SdkReceiver : BroadcastReceiver() {

    /**
     * Action codes carried in the "sdkType" int extra. No entry has value 3, so 3, like any other
     * unmapped value, decodes to Unknown.
     */
    private enum class SdkAction2(val value: Int) {
        Unknown(-1), Disable(0), Enable(1), SdkSnapshot(2), SetNotificationKind(4), UpdateNotification(5);

        companion object {
            /**
             * Linear scan over the entries. For example, 4 yields SetNotificationKind, while 3 or
             * -5 fall through to Unknown.
             */
            fun fromValue(value: Int): SdkAction2 = values().firstOrNull { it.value == value } ?: Unknown
        }
    }

    companion object {
        /**
         * The kind is stored directly first and then broadcast, so onReceive stores it a second
         * time through setNotificationKind2.
         */
        fun sendNotificationKind(context: Context, sdkNotificationKind: SdkNotificationKind) {
            context.getStatsRepository().setNotificationKind(sdkNotificationKind)
            val intent = (buildIntent(context))
                .putExtra("sdkType", SdkAction2.SetNotificationKind.value)
                .putExtra("notificationType", sdkNotificationKind.type.value)

            // Both branches use the "notificationInfo" key with different payloads.
            // CustomForeground puts a Notification parcel there and info providers put a JSON
            // string; any other kind sends only the type.
            when (sdkNotificationKind) {
                is SdkNotificationKind.CustomForeground -> {
                    intent.putExtra("notificationId", sdkNotificationKind.notificationId)
                    intent.putExtra("notificationInfo", sdkNotificationKind.getAppHostNotification())
                }
                is SdkNotificationInfoProvider -> {
                    // A null info is replaced by Default before serializing, so this branch always
                    // sends a JSON string.
                    intent.putExtra("notificationInfo", SerializerFactory.createSerializer(SdkNotificationInfo::class.java).toJson(sdkNotificationKind.sdkNotificationInfo ?: SdkNotificationInfo.Default))
                }
                else -> {}
            }

            context.sendBroadcast(intent)
        }

        fun enableSdk(context: Context) {
            Log.info("Initializing SDK")
            // The config read runs off the main thread and the broadcast is sent from the UI
            // thread. A missing config gives an empty client id, which dispatchAsync ignores.
            doAsync {
                val repository = SdkConfigRepositoryProvider.createSdkConfigRepository(context).getConfig()
                val clientId: String = repository?.clientId ?: ""

                uiThread {
                    val intent = (buildIntent(context))
                        .putExtra("sdkType", SdkAction2.Enable.value)
                        .putExtra("sdkClientId", clientId)

                    context.sendBroadcast(intent)
                }
            }
        }

        /**
         * Mirrors enableSdk but sends the Disable code. When the ids match on receipt, the process
         * is ended.
         */
        fun disableSdk(context: Context) {
            doAsync {
                val repository = SdkConfigRepositoryProvider.createSdkConfigRepository(context).getConfig()
                val clientId: String = repository?.clientId ?: ""

                uiThread {
                    val intent = (buildIntent(context))
                        .putExtra("sdkType", SdkAction2.Disable.value)
                        .putExtra("sdkClientId", clientId)

                    context.sendBroadcast(intent)
                }
            }
        }

        /**
         * The intent targets this receiver's component explicitly and uses an action prefixed with
         * the app's package name.
         */
        private fun buildIntent(context: Context): Intent {
            return Intent(context, SdkReceiver::class.java).setAction(
                "${context.applicationInfo.packageName}.zalrobex.weplansdk.sdkReceiver")
        }
    }

    /**
     * A null context or intent drops the broadcast, and an Unknown code does nothing.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return
        when (intent.getSdkType()) {
            SdkAction2.Enable, SdkAction2.Disable -> context.dispatchAsync(intent)
            SdkAction2.SetNotificationKind -> context.setNotificationKind2(intent)
            SdkAction2.UpdateNotification -> context.updateNotification(intent)
            SdkAction2.SdkSnapshot -> context.sendSnapshot()
            SdkAction2.Unknown -> {}
        }
    }

    /**
     * Takes ClientIdStore's default value, passes it to onSnapshot, and stores it through
     * SdkDelegate under "Manual Host".
     */
    private fun Context.sendSnapshot() {
        val kpi = ClientIdStore.getDefaultValue(this)

        ClientIdStore.onSnapshot(this, kpi)

        SdkDelegate.putString("Manual Host", kpi)
    }

    /**
     * Only a CustomForeground parcel is read here. If the extra is absent, the stats repository is
     * left unchanged.
     */
    private fun Context.updateNotification(intent: Intent) {
        val notification = intent.getCustomNotification(NotificationType.CustomForeground)
        if (notification != null) {
            this.getStatsRepository().updateNotification(notification)
        }
    }

    private fun Context.dispatchAsync(intent: Intent) {
        // The client id is reloaded from the stored config on receipt, so the comparison uses the
        // current value rather than whatever the sender had.
        this@SdkReceiver.doAsync {
            val repository = SdkConfigRepositoryProvider.createSdkConfigRepository(this@dispatchAsync).getConfig()
            val clientId: String = repository?.clientId ?: ""

            uiThread {
                // Only act on orders that carry this installation's client id
                if (intent.getClientId() != clientId || clientId.isEmpty()) return@uiThread

                // The code is decoded again from the intent, since only Enable and Disable are
                // routed to this method.
                when (intent.getSdkType()) {
                    SdkAction2.Enable -> this@dispatchAsync.enableSdk()
                    SdkAction2.Disable -> this@dispatchAsync.shutdownSdk()
                    else -> return@uiThread
                }
            }
        }
    }

    /**
     * Stopping happens before unbinding, and killProcess then ends the current process, so nothing
     * placed after it would run.
     */
    private fun Context.shutdownSdk() {
        Log.tag("BrokenSdk").info("Order to disable sdk received. Proceeding to shutting down immediately")

        val context = this.applicationContext
        context.serviceManager.stop()
        val context2 = this.applicationContext
        context2.serviceManager.unbind()

        // Hard stop of the SDK process
        Process.killProcess(Process.myPid())

    }

    private fun Context.enableSdk() {
        Log.tag("BrokenSdk").info("Order to enable sdk when possible")

        // On Lollipop and later, startup is deferred to a scheduled restart job; older versions
        // prepare the initializer immediately.
        if (OSVersionUtils.isGreaterOrEqualThanLollipop()) {
            StartSdkJobService.scheduleRestart(this)
        } else {
            SdkInitializer(this).prepare()
        }
    }

    private fun Context.setNotificationKind2(intent: Intent) {
        this.getStatsRepository().setNotificationKind(intent.getNotificationKind(this))
    }

    private fun Intent.getClientId(): String = this.getStringExtra("sdkClientId") ?: ""

    /**
     * A missing extra defaults to -1, which decodes to Unknown.
     */
    private fun Intent.getSdkType(): SdkAction2 = SdkAction2.fromValue(this.getIntExtra("sdkType", SdkAction2.Unknown.value))

    private fun Intent.getCustomNotification(type: NotificationType): Notification? {
        return when (type) {
            NotificationType.CustomForeground -> {
                // Returns null if the extra is missing or not a Notification, and the null check
                // is logged.
                val n = this.getParcelableExtra<Notification>("notificationInfo")
                Log.info("Notification == null -> ${n == null}")
                n
            }
            else -> null
        }
    }

    /**
     * A missing "notificationType" falls back to Background, and a missing id falls back to
     * 27071987.
     */
    private fun Intent.getNotificationKind(context: Context): SdkNotificationKind {
        val type = NotificationType.fromValue(this.getIntExtra("notificationType", NotificationType.Background.value))
        return SdkNotificationKind.get(
            context,
            type.value,
            this.getCustomNotification(type),
            this.getIntExtra("notificationId", 27071987),
            this.getNotificationInfo(type)
        )
    }

    /**
     * For Custom and CoverageCustom, a missing string becomes Default. Every other type returns
     * null without parsing anything.
     */
    private fun Intent.getNotificationInfo(type: NotificationType): SdkNotificationInfo? {
        return when (type) {
            NotificationType.Custom, NotificationType.CoverageCustom -> {
                this.getStringExtra("notificationInfo")?.let {
                    SerializerFactory.createSerializer(SdkNotificationInfo::class.java).fromJson(it)
                } ?: SdkNotificationInfo.Default
            }
            else -> null
        }
    }

}
