/*
 * Re-creates the app's alarms and then runs the permission notification check whenever this
 * receiver gets a broadcast. The intent's contents are not read.
 */
package com.zalrobex.mycoverage.broadcast_receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.zalrobex.mycoverage.alarms.AlarmCreator
import com.zalrobex.mycoverage.ui.permission.PermissionGranterNotificationManager

class BootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        AlarmCreator.withContext(context).initAlarms()
        PermissionGranterNotificationManager(context).check()
    }

}
