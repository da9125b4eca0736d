package com.zalrobex.weplansdk

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zalrobex.utils.logger.Logger

/**
 * Registered by SdkService at run time; the foreground notification's content intent targets it and
 * it removes that notification (id 27071987).
 */
class NotificationRemoveReceiver : BroadcastReceiver() {

    companion object {
        fun getRemoveAction(context: Context): String =
            "${context.applicationInfo.packageName}.zalrobex.weplansdk.notificationRemove"

        fun getIntent(context: Context): Intent =
            Intent(getRemoveAction(context)).setPackage(context.packageName)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action == getRemoveAction(context)) {
            Logger.info("Removing service notification")
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(27071987)
        }
    }
}
