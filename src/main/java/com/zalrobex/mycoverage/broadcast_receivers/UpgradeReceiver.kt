/*
 * Resets app and SDK state when this receiver fires. Alarms are re-created, and the permission
 * notification check runs only when the stored first-use value is not -1. User info is marked sent
 * and then overwritten with OTHER gender and Unknown age. The SDK location policy is set to true,
 * and the SDK notification gets a custom title and body from string resources.
 */
package com.zalrobex.mycoverage.broadcast_receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.zalrobex.mycoverage.R
import com.zalrobex.mycoverage.alarms.AlarmCreator
import com.zalrobex.mycoverage.commons.shared_preferences.AndroidPrefsManager
import com.zalrobex.mycoverage.data.repository.UserInfoRepositoryFactory
import com.zalrobex.mycoverage.domain.user.UserAgeRange
import com.zalrobex.mycoverage.domain.user.UserGender
import com.zalrobex.mycoverage.ui.permission.PermissionGranterNotificationManager
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.weplansdk.WeplanSdk

class UpgradeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        context.let {
            AlarmCreator.withContext(it).initAlarms()

            if (AndroidPrefsManager(it).getFirstUseInMillis() != -1L) {
                PermissionGranterNotificationManager(it).check()
            }

            val userInfoRepository = UserInfoRepositoryFactory.create(it)

            userInfoRepository.markAsSent()
            userInfoRepository.setInfo(UserGender.OTHER, UserAgeRange.Unknown)

            WeplanSdk.Settings.Init(it)
                .setLocationPolicy(true)

            val notificationController = WeplanSdk.NotificationController(it)
            // Strings are resolved through the receiving context, so they follow the device's
            // current locale.
            val title = it.getString(R.string.notification_title)
            val body = it.getString(R.string.notification_body)
            notificationController.setNotificationKind(
                SdkNotificationKind.CoverageCustom(
                    title,
                    body
                )
            )

        }
    }
}
