/*
 * Posts and removes an ongoing notification that asks the user to grant notification permission.
 * check() consults the helper and acts only when the permission is required and not yet granted.
 * In that case it registers the channel before posting, and tapping the notification opens
 * WelcomeActivity. cancelNotification() removes it by the same fixed ID, so repeated checks
 * replace the notification rather than stack copies.
 */
package com.zalrobex.mycoverage.ui.permission

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Context.NOTIFICATION_SERVICE
import android.content.Intent
import android.os.Build
import com.zalrobex.mycoverage.R
import com.zalrobex.mycoverage.commons.extensions.ContentExtensionsHelper
import com.zalrobex.mycoverage.ui.welcome.activity.WelcomeActivity

class PermissionGranterNotificationManager(
        private val context: Context
) {

    companion object {
        const val NOTIFICATION_ID = 278707
        const val CHANNEL_READABLE = "Notification Permission Granter"
        const val CHANNEL_ID = "notificationGranter"
    }

    /**
     * Resolved on first use and then reused by the notify and cancel calls.
     */
    private val notificationManager by lazy {
        context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }

    fun check() {
        if (shouldShowPermissionNotification()){
            // The channel has to exist before a notification is posted with its id; re-creating it
            // with the same id on later checks does not add a second channel.
            createChannel()
            showNotification()
        }
    }

    fun cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID)
    }

    private fun shouldShowPermissionNotification(): Boolean {
        return ContentExtensionsHelper.isNotificationPermissionRequiredHelper(context)
                && !ContentExtensionsHelper.isNotificationPermissionGrantedHelper(context)
    }

    private fun showNotification() {
        // Being ongoing, the notification cannot be swiped away by the user and stays until it is
        // cancelled.
        val notification = Notification.Builder(
                context,
                CHANNEL_ID
        )
                .setSmallIcon(R.drawable.ic_logo_white)
                .setContentText(context.getString(R.string.permission_granter))
                .setOngoing(true)
                .build()

        val pendingIntent = PendingIntent.getActivity(
                context, 0, Intent(context, WelcomeActivity::class.java), 0
        )

        notification.contentIntent = pendingIntent

        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createChannel() {
        val notificationManager =
                context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        val mChannel = NotificationChannel(
                CHANNEL_ID,
                CHANNEL_READABLE,
                NotificationManager.IMPORTANCE_HIGH
        )

        mChannel.setShowBadge(false)
        notificationManager.createNotificationChannel(mChannel)
    }

}
