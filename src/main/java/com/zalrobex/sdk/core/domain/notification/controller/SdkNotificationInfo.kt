package com.zalrobex.sdk.core.domain.notification.controller

import com.zalrobex.sdk.core.R

/**
 * Icon, title and body of a notification the host app asks for.
 */
interface SdkNotificationInfo {
    val iconResourceId: Int
    val title: String
    val body: String

    object SdkNotificationInfoDefaults {
        val iconResourceId: Int = R.drawable.sdk_notification_white_logo
    }

    /** Used when the host app gave no info. */
    object Default : SdkNotificationInfo {
        override val iconResourceId: Int = SdkNotificationInfoDefaults.iconResourceId
        override val title: String = ""
        override val body: String = ""
    }
}
